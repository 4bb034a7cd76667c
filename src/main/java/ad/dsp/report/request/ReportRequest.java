/*
 * Pairs one encoded payload with its listener. The ReportService is created once, when the class
 * loads, from ReportManager.config.host, so later host changes do not apply.
 */
package ad.dsp.report.request;

import ad.dsp.report.manager.ReportManager;

public class ReportRequest extends BaseReportRequest {
    public static final ReportService api = ReportApi.instance.getApi(ReportService.class, ReportManager.config.host);

    public final String payload;
    public final ResultListener listener;

    public ReportRequest(String data, ResultListener listener) {
        this.payload = data;
        this.listener = listener;
    }
}
