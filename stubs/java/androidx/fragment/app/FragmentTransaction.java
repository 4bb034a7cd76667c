// Stand-in for androidx.fragment:fragment (FragmentTransaction): a list of add/remove/show/hide steps that commit() hands to the FragmentManager.
package androidx.fragment.app;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REMOVE = 2;
    static final int OP_SHOW = 3;
    static final int OP_HIDE = 4;
    static final int OP_MAX_RESUMED = 5;
    static final int OP_MAX_STARTED = 6;

    /** One step of a transaction. */
    static final class Op {
        final int mCmd;
        final Fragment mFragment;
        final int mContainerId;

        Op(int cmd, Fragment fragment, int containerId) {
            mCmd = cmd;
            mFragment = fragment;
            mContainerId = containerId;
        }
    }

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds fragment; its view goes into the view with id containerViewId. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        mOps.add(new Op(OP_ADD, fragment, containerViewId));
        return this;
    }

    /** Adds fragment under tag, with no container for its view (a DialogFragment shows it in its dialog). */
    public FragmentTransaction add(Fragment fragment, @Nullable String tag) {
        fragment.mTag = tag;
        mOps.add(new Op(OP_ADD, fragment, 0));
        return this;
    }

    /** Shows the view of a hidden fragment. */
    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment, 0));
        return this;
    }

    /** Hides the fragment's view (GONE) without removing it. */
    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment, 0));
        return this;
    }

    /**
     * Package-private here; public in the library.
     */
    FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment, 0));
        return this;
    }

    /** Whether fragment may go on to RESUMED (true) or stays at STARTED (false). */
    FragmentTransaction setMaxResumed(Fragment fragment, boolean resumed) {
        mOps.add(new Op(resumed ? OP_MAX_RESUMED : OP_MAX_STARTED, fragment, 0));
        return this;
    }

    /**
     * Runs the steps now, in order, and brings the fragments to the activity's state. Returns -1:
     * transactions are never put on a back stack here.
     */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this);
        return -1;
    }

    /** As commit(): no state is ever saved here, so none can be lost. */
    public int commitAllowingStateLoss() {
        return commit();
    }
}
