/*
 * Forwards a view's click to the host with a fixed source id, so one host method can serve several
 * views.
 */
package app.prisario.nav;

import android.view.View;

/**
 * A click listener that a binding sets on a view: it hands the click to the binding with the
 * view's source id.
 */
public class PrisaRioClickListener implements View.OnClickListener {
    public final PrisaRioHost host;
    public final int sourceId;

    public PrisaRioClickListener(PrisaRioHost host, int sourceId) {
        this.host = host;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id passed is the one given at construction, not the view's own id.
        host._internalCallbackOnClick(sourceId, view);
    }

    public interface PrisaRioHost {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
