/*
 * Turns the result of one upload call into ReportListener calls. Only a successful HTTP status
 * leads to onSuccess. A transport failure is logged and reported as code 1.
 */
package ad.dsp.report.request;

import ad.dsp.report.manager.ReportListener;
import ad.dsp.report.util.ReportLog;

import com.jalvono.frame.network.callback.EmptyCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ReportCallback extends EmptyCallback<String> {
    public final ReportRequest request;

    public ReportCallback(ReportRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        ReportLog.log(t);
        ((ReportListener) request.listener).onFailure(1);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // An HTTP error status is a failed upload, as a failed call is.
        if (response.isSuccessful()) ((ReportListener) request.listener).onSuccess();
        else ((ReportListener) request.listener).onFailure(1);
    }
}
