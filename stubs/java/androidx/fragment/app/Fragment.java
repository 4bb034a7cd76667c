// Stand-in for androidx.fragment:fragment (Fragment): a piece of an activity's screen whose view the FragmentManager creates, puts in its container, shows, hides and destroys.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class Fragment {
    // The steps a fragment goes through, in order; the FragmentManager moves it up and down.
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    /** The activity while the fragment is attached to it. */
    FragmentActivity mHost;
    boolean mAdded;
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mHidden;
    /** Flips on each hidden change; the change is dispatched when it is still set after a commit. */
    boolean mHiddenChanged;
    /** False keeps the fragment at STARTED (a ViewPager page that is not the current one). */
    boolean mMaxResumed = true;
    private Bundle mArguments;
    String mTag;

    public Fragment() {
    }

    /** Called once when the fragment is first attached. */
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /** Returns the fragment's view; it is added to container by the FragmentManager. */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /** Called with the view from onCreateView, once it is in its container. */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    /** For the FragmentManager: the view was made (after onViewCreated). */
    void viewCreated() {
    }

    /** For the FragmentManager: the view is being taken away (before onDestroyView). */
    void viewDestroyed() {
    }

    /** Called when the view from onCreateView is taken out of its container. */
    public void onDestroyView() {
    }

    /** Called each time the fragment becomes resumed with its activity. */
    public void onResume() {
    }

    /** Called after show() or hide() changed whether the fragment's view is shown. */
    public void onHiddenChanged(boolean hidden) {
    }

    @Nullable
    public Context getContext() {
        return mHost;
    }

    @Nullable
    public final FragmentActivity getActivity() {
        return mHost;
    }

    @Nullable
    public final Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(@Nullable Bundle args) {
        mArguments = args;
    }

    @Nullable
    public View getView() {
        return mView;
    }

    /** True while hide() is in force. */
    public final boolean isHidden() {
        return mHidden;
    }

    /** True while the fragment is added to an activity. */
    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    /** Starts the activity from the host activity; its result goes to the host's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        // Unlike androidx, which routes the result to this fragment's own onActivityResult, this
        // stub leaves it with the host.
        requireHost().startActivityForResult(intent, requestCode);
    }

    private FragmentActivity requireHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost;
    }
}
