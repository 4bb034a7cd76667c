// Stand-in for DSBridge (wendu.dsbridge.DWebView): a WebView whose page calls window._dsbridge.call(name, argJson); the call goes to the handlers added with addObject, in the order they were added.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CopyOnWriteArrayList;

public class DWebView extends WebView {
    /** The name of the JavaScript object the page calls. */
    private static final String BRIDGE_NAME = "_dsbridge";

    /** Answers a call from the page: name is the method, arg its JSON argument; returns the result text. */
    public interface JsHandler {
        String call(String name, String arg);
    }

    private final CopyOnWriteArrayList<JsHandler> mHandlers = new CopyOnWriteArrayList<>();
    private boolean mBridgeAdded;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a handler for the page's calls. The first one is added as the JavaScript object
     * window._dsbridge; the calls reach the handlers on WebView's JavaBridge thread.
     */
    public void addObject(JsHandler handler) {
        mHandlers.add(handler);
        if (!mBridgeAdded) {
            mBridgeAdded = true;
            addJavascriptInterface(new Bridge(mHandlers), BRIDGE_NAME);
        }
    }

    /** The object the page sees as window._dsbridge (a test reaches it as the WebView's JavaScript interface of that name). */
    public static final class Bridge {
        private final CopyOnWriteArrayList<JsHandler> mHandlers;

        Bridge(CopyOnWriteArrayList<JsHandler> handlers) {
            mHandlers = handlers;
        }

        /** Asks each handler in turn; the first non-empty answer is returned, else "". */
        @JavascriptInterface
        public String call(String name, String argJson) {
            // Every handler is asked in turn and the first non-empty answer wins, whereas DSBridge
            // itself dispatches a call by its method name.
            for (JsHandler handler : mHandlers) {
                String result = handler.call(name, argJson);
                if (result != null && !result.isEmpty()) {
                    return result;
                }
            }
            return "";
        }
    }
}
