/*
 * Wraps a failure report so it can be posted as a Runnable. run always reports status 0 to the
 * handler, together with the stored message.
 */
package app.network.callback;

import com.melvetix.sdk.network.response.IResponseHandler;

public final class FailureRunnable implements Runnable {

    public final IResponseHandler handler;
    public final String message;

    public FailureRunnable(IResponseHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        handler.onFailure(0, message);
    }
}
