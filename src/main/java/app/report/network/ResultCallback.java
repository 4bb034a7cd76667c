/*
 * Maps the result of one upload call onto its request's listener. A successful HTTP status calls
 * onSuccess. Transport failures are logged and then reported as code 1.
 */
package app.report.network;

import app.report.util.LogUtil;

import com.jalvono.frame.network.callback.EmptyCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ResultCallback extends EmptyCallback<String> {
    public final UploadRequest reporter;

    public ResultCallback(UploadRequest reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // An HTTP error status is a failed upload, as a failed call is.
        if (response.isSuccessful()) reporter.listener.onSuccess();
        else reporter.listener.onFailure(1);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LogUtil.log(t);
        reporter.listener.onFailure(1);
    }
}
