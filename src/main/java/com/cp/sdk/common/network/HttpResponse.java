/*
 * Callback base for HTTP results that delivers each outcome twice. It first runs onResponse,
 * onResponseStream or onExction on the calling thread, then posts a message so the matching InUI
 * hook runs on the main thread. Subclasses override only the hooks they need; every hook defaults
 * to doing nothing.
 */
package com.cp.sdk.common.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public
abstract class HttpResponse implements Handler.Callback {

    private static final int ACTION_RESPONSE       = 1;
    private static final int ACTION_RESPONSE_BYTE  = 2;
    private static final int ACTION_EXCETION       = 3;

    /**
     * Bound to the main Looper, so the InUI hooks run on the UI thread whichever thread created
     * this object.
     */
    private Handler handler = new Handler( Looper.getMainLooper() ,this );

    /**
     * 响应成功.
     * @param response 实体内容
     */
    public void sucess( String response ) {
        // The calling-thread hook finishes before the message is posted, so it always runs before
        // onResponseInUI.
        onResponse( response );
        Message message = new Message();
        message.what = ACTION_RESPONSE;
        message.obj  = response ;
        handler.sendMessage( message ) ;
    }

    public void onResponse( String response ){}
    public void onResponseInUI( String response ){}

    public void sucess( byte[] data ) {
        onResponseStream( data );
        Message message = new Message();
        message.what = ACTION_RESPONSE_BYTE ;
        message.obj  = data;
        handler.sendMessage( message ) ;
    }

    /**
     * 异常
     * @param statusCode http状态码
     * @param error 具体响应错误信息
     */
    public void fail( int statusCode , String error ) {
        onExction( statusCode , error );
        Message message = new Message();
        message.what = ACTION_EXCETION ;
        // Status code and message are packed into one array so both travel in obj.
        message.obj  = new Object[]{statusCode , error };
        handler.sendMessage( message ) ;
    }

    public void onExction( int statusCode , String error ){}
    public void onExctionInUI( int statusCode , String error  ){}
    public void onResponseStream( byte[] data ){}
    public void onResponseStreamInUI( byte[] data ){}

    @Override
    public boolean handleMessage(Message message) {
        if ( message.what == ACTION_RESPONSE ) {
            String data =String.valueOf(message.obj);
            onResponseInUI( data );
        } else if( message.what == ACTION_RESPONSE_BYTE ) {
            byte[] data = (byte[]) message.obj ;
            onResponseStreamInUI( data );
        } else if( message.what == ACTION_EXCETION ) {
            int statusCode = 0;
            String error = "";
            try {
                // If unpacking fails, the UI hook still runs with status 0 and an empty error
                // string.
                statusCode = Integer.valueOf(((Object[])message.obj)[0].toString());
                error  = String.valueOf(((Object[]) message.obj)[1]);
            } catch ( Throwable throwable){
                throwable.printStackTrace();
            }
            onExctionInUI( statusCode , error );
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

}
