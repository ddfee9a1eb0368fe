/*
 * Callback contract: an integer action and a Bundle go in, and a boolean comes out.
 */
package app.base;

import android.os.Bundle;

public interface ActionHandler {
    public boolean handle(int action, Bundle bundle);
}
