package com.mx.pelrivio.callback;

/**
 * Callback of a UserService call; each user answers both the response and the failure.
 */
public abstract class RequestCallback<T> implements retrofit2.Callback<T> {
}
