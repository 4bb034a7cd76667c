// Stand-in for androidx.lifecycle:lifecycle-viewmodel (ViewModel): the base of view models; nothing here keeps them across configuration changes.
package androidx.lifecycle;

/**
 * Has no onCleared, unlike the library.
 */
public abstract class ViewModel {
}
