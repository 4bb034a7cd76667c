// Stand-in for androidx.fragment:fragment (FragmentManager): runs transactions on an activity's fragments, puts their views in the containers, shows and hides them, finds them by tag, and moves them through onCreate/onCreateView/onViewCreated/onResume/onDestroyView with the activity.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayDeque<FragmentTransaction> mPending = new ArrayDeque<>();
    /** The state the activity allows its fragments to reach. */
    private int mState = Fragment.INITIALIZING;
    private boolean mExecuting;
    private boolean mDestroyed;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The added fragment with this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : mAdded) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction) {
        if (mDestroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(transaction);
        // A transaction committed from a fragment callback runs after the current one.
        if (!mExecuting) {
            // Runs the transaction at once, inside commit(), unlike AndroidX, where commit() only
            // schedules it on the main thread and only commitNow or executePendingTransactions run
            // it synchronously.
            execPending();
        }
    }

    private void execPending() {
        mExecuting = true;
        try {
            FragmentTransaction transaction;
            while ((transaction = mPending.poll()) != null) {
                execute(transaction);
            }
        } finally {
            mExecuting = false;
        }
    }

    private void execute(FragmentTransaction transaction) {
        ArrayList<Fragment> removed = new ArrayList<>();
        for (FragmentTransaction.Op op : transaction.mOps) {
            Fragment f = op.mFragment;
            switch (op.mCmd) {
                case FragmentTransaction.OP_ADD:
                    if (f.mAdded) {
                        throw new IllegalStateException("Fragment already added: " + f);
                    }
                    f.mAdded = true;
                    f.mContainerId = op.mContainerId;
                    mAdded.add(f);
                    removed.remove(f);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    if (f.mAdded) {
                        f.mAdded = false;
                        mAdded.remove(f);
                        removed.add(f);
                    }
                    break;
                case FragmentTransaction.OP_SHOW:
                    if (f.mHidden) {
                        f.mHidden = false;
                        f.mHiddenChanged = !f.mHiddenChanged;
                    }
                    break;
                case FragmentTransaction.OP_HIDE:
                    if (!f.mHidden) {
                        f.mHidden = true;
                        f.mHiddenChanged = !f.mHiddenChanged;
                    }
                    break;
                case FragmentTransaction.OP_MAX_RESUMED:
                    f.mMaxResumed = true;
                    break;
                case FragmentTransaction.OP_MAX_STARTED:
                    f.mMaxResumed = false;
                    break;
                default:
                    throw new IllegalStateException("Unknown operation " + op.mCmd);
            }
        }
        for (Fragment f : removed) {
            moveToState(f, Fragment.INITIALIZING);
        }
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, targetState(f));
        }
        completeShowHide();
    }

    /** Called by the activity as it goes through its own lifecycle. */
    void dispatchState(int state) {
        mState = state;
        if (state == Fragment.INITIALIZING) {
            mDestroyed = true;
        }
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, targetState(f));
        }
        completeShowHide();
    }

    private int targetState(Fragment f) {
        int max = f.mMaxResumed ? Fragment.RESUMED : Fragment.STARTED;
        return Math.min(mState, max);
    }

    private void moveToState(Fragment f, int target) {
        // Up.
        if (f.mState < Fragment.CREATED && target >= Fragment.CREATED) {
            f.mHost = mActivity;
            // onAttach is not called before onCreate, and onCreate always gets null, unlike
            // AndroidX, which attaches the fragment first and passes any saved state it restores.
            f.onCreate(null);
            f.mState = Fragment.CREATED;
        }
        if (f.mState < Fragment.VIEW_CREATED && target >= Fragment.VIEW_CREATED) {
            createView(f);
            f.mState = Fragment.VIEW_CREATED;
        }
        if (f.mState < Fragment.STARTED && target >= Fragment.STARTED) {
            // No onStart is called on the way up, unlike AndroidX, which calls the fragment's
            // onStart as it reaches STARTED.
            f.mState = Fragment.STARTED;
        }
        if (f.mState < Fragment.RESUMED && target >= Fragment.RESUMED) {
            f.mState = Fragment.RESUMED;
            f.onResume();
        }
        // Down.
        if (f.mState > Fragment.STARTED && target <= Fragment.STARTED) {
            // Going down calls neither onPause nor onStop, unlike AndroidX, which calls both on
            // the way from RESUMED to VIEW_CREATED.
            f.mState = Fragment.STARTED;
        }
        if (f.mState > Fragment.VIEW_CREATED && target <= Fragment.VIEW_CREATED) {
            f.mState = Fragment.VIEW_CREATED;
        }
        if (f.mState > Fragment.CREATED && target <= Fragment.CREATED) {
            destroyView(f);
            f.mState = Fragment.CREATED;
        }
        if (f.mState > Fragment.INITIALIZING && target <= Fragment.INITIALIZING) {
            // Neither onDestroy nor onDetach is called here, unlike AndroidX, which calls both as
            // the fragment drops back to its initial state.
            f.mHost = null;
            f.mState = Fragment.INITIALIZING;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                String name;
                try {
                    name = mActivity.getResources().getResourceName(f.mContainerId);
                } catch (RuntimeException e) {
                    name = "unknown";
                }
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " (" + name + ") for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        View view = f.onCreateView(mActivity.getLayoutInflater(), container, null);
        f.mContainer = container;
        f.mView = view;
        if (view != null) {
            view.setVisibility(f.mHidden ? View.GONE : View.VISIBLE);
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, null);
            f.viewCreated();
        }
    }

    private void destroyView(Fragment f) {
        if (f.mView != null) {
            f.viewDestroyed();
            f.onDestroyView();
            if (f.mContainer != null) {
                f.mContainer.removeView(f.mView);
            }
        }
        f.mView = null;
        f.mContainer = null;
    }

    /** Applies the hidden changes of the last steps to the views and tells the fragments. */
    private void completeShowHide() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (!f.mHiddenChanged || f.mView == null) {
                continue;
            }
            f.mHiddenChanged = false;
            f.mView.setVisibility(f.mHidden ? View.GONE : View.VISIBLE);
            f.onHiddenChanged(f.mHidden);
        }
    }
}
