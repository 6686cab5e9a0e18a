package h.e.a;

import android.content.Context;

import app.image.AppRequestManager;

import h.e.a.o.h_2;
import h.e.a.o.l_2;
import h.e.a.o.m_2;

public final class a_2 implements l_2.b {

    /**
     * Passes its arguments unchanged, in order, to a new AppRequestManager.
     */
    @Override
    public j_2 a(c_2 options, h_2 state, m_2 config, Context viewContext) {
        return new AppRequestManager(options, state, config, viewContext);
    }
}
