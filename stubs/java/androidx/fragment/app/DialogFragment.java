// Stand-in for androidx.fragment:fragment (DialogFragment): a fragment whose view shows in a Dialog of its own while the fragment is added; closing the dialog removes the fragment.
package androidx.fragment.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {
    private Dialog mDialog;

    /** Adds the fragment to manager under tag; its view then shows in a dialog. */
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    /** Removes the fragment, which closes its dialog. */
    public void dismissAllowingStateLoss() {
        if (mHost != null && mAdded) {
            mHost.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    void viewCreated() {
        mDialog = new Dialog(mHost);
        mDialog.setContentView(mView);
        mDialog.setOnDismissListener(d -> dismissAllowingStateLoss());
        mDialog.show();
    }

    @Override
    void viewDestroyed() {
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
