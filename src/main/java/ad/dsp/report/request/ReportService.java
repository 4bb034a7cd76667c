/*
 * Posts the payload as the request body to the root path and returns the reply as a String.
 */
package ad.dsp.report.request;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportService {
    @POST("/") Call<String> upload(@Body String payload);
}
