package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvono.frame.utils.ToastUtils;
import com.mx.seldabex.PhoneActivity;
import com.mx.seldabex.R;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import selviria.device.Device;

/**
 * PhoneActivity's click handlers, merged by R8 into one class picked by index: 0 asks the user
 * service for an SMS code and starts the countdown on the button, 1 logs in with the number and
 * the code and hands the token back to the login screen. Requests and answers are those of the
 * one-key login (qid and udi headers; error_code, error_message, data.token).
 */
public final class IndexedClickListener implements View.OnClickListener {
    private static final String BASE = "http://api.healthapp.example";

    private final Object target;
    private final int index;

    public IndexedClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The target must be a PhoneActivity; any other object fails with ClassCastException on
        // the first click.
        PhoneActivity activity = (PhoneActivity) target;
        String phone = ((TextView) activity.findViewById(R.id.phone)).getText().toString();
        try {
            if (index == 0) {
                // While the countdown runs (above 0), taps are ignored, so no second code is
                // requested during the wait.
                if (activity.countdown > 0) {
                    return;
                }
                // The colour and the countdown change only after an answer with error_code 0; a
                // failed request leaves the button usable.
                post(activity, "/api/user/send_sms", new JSONObject().put("phone", phone), data -> {
                    ((TextView) view).setTextColor(0xFFDDDDDD);
                    // updateCountdown counts down before it shows: 60 shows first.
                    activity.countdown = 61;
                    activity.updateCountdown();
                });
            } else if (index == 1) {
                String code = ((TextView) activity.findViewById(R.id.code)).getText().toString();
                post(activity, "/api/user/login_phone", new JSONObject().put("phone", phone).put("code", code), data -> {
                    // If the data object has no token, "" is handed back as the token.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("token", data.optString("token")));
                    activity.finish();
                });
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** onData gets the answer's data on the main thread when error_code is 0; else its message shows. */
    private static void post(PhoneActivity activity, String path, JSONObject body, Consumer<JSONObject> onData) {
        Request request = new Request.Builder().url(BASE + path)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")))
                .addHeader("qid", Device.getQID())
                .addHeader("udi", Device.getUDI())
                .build();
        // A new client per request, so no connections are shared between the two calls.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the toast goes through the activity's
                // handler.
                activity.handler.post(() -> ToastUtils.INSTANCE.showSmallToast(activity, "请求失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject answer;
                try {
                    answer = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    // A body that is not JSON is handled like a network failure and shows the same
                    // toast.
                    onFailure(call, new IOException(e));
                    return;
                }
                activity.handler.post(() -> {
                    // A missing error_code counts as -1, which is treated as an error.
                    if (answer.optInt("error_code", -1) == 0) {
                        onData.accept(answer.optJSONObject("data"));
                    } else {
                        ToastUtils.INSTANCE.showSmallToast(activity, answer.optString("error_message"));
                    }
                });
            }
        });
    }
}
