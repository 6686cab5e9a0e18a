/*
 * Groups an intent, an integer category and a bundle. A non-null intent is stored as a clone, and
 * a null one leaves the field null.
 */
package app.intent.model;

import android.content.Intent;
import android.os.Bundle;

public class IntentPayload {
    public Intent intent;
    public int category;

    public android.os.Bundle bundle;


    public IntentPayload(Intent intent, int category,int reqCode,Bundle bundle) {
        if (intent != null) this.intent = (Intent) intent.clone();
        this.category = category;
        this.bundle = bundle;
    }
}
