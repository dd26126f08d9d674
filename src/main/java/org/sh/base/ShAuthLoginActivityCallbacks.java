package org.sh.base;

import org.ox.base.AuthListener;

/**
 * Callbacks of the authorization page, as given to ShClientEntry.setAuthLoginActivityCallback.
 * It adds nothing to AuthListener; it lets callers subclass a type from this package.
 */
public abstract class ShAuthLoginActivityCallbacks extends AuthListener {
}
