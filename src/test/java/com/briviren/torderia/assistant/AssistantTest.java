/*
 * Checks the assist gesture under Robolectric: the proxy activity that receives ACTION_ASSIST
 * forwards it to MainInteractionService and finishes, the voice-interaction xml names service
 * classes that exist and are declared in the manifest, and a session from MainSessionService runs
 * the stored assistant_action. The only state the tests share is the prefs store, which is emptied
 * after each one.
 */
package com.briviren.torderia.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import com.briviren.torderia.cn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

/** Assist gesture: proxy activity, the session service named by the xml, the session running assistant_action. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class AssistantTest {

    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void assistIntentIsForwardedToTheInteractionService() {
        ActivityController<AssistProxyActivity> c =
                Robolectric.buildActivity(AssistProxyActivity.class, new Intent(Intent.ACTION_ASSIST)).setup();
        // setup() runs create through resume, and by then the activity must already be finishing,
        // so the proxy never stays on screen.
        assertTrue(c.get().isFinishing());
        Intent service = shadowOf(c.get()).getNextStartedService();
        assertEquals(MainInteractionService.class.getName(), service.getComponent().getClassName());
        // The forwarded intent keeps the assist action, so the service receives it unchanged.
        assertEquals(Intent.ACTION_ASSIST, service.getAction());
        // Takes the activity through the rest of its lifecycle so the controller ends with it
        // destroyed.
        c.pause().stop().destroy();
    }

    /** The services the voice-interaction xml names exist and are declared in the manifest. */
    @Test
    public void voiceInteractionXmlNamesDeclaredServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlResourceParser xml = app.getResources().getXml(R.xml.voice_interaction_service);
        // Steps past the start of the document to the root element, whose attributes are read
        // below; next() does all the work, so the loop body is empty.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // getAttributeValue looks up attributes by namespace URI, not by the android: prefix.
        String ns = "http://schemas.android.com/apk/res/android";
        for (String attr : new String[]{"sessionService", "recognitionService"}) {
            String name = xml.getAttributeValue(ns, attr);
            assertNotNull(attr, name);
            // Throws ClassNotFoundException, which fails the test, when the named class is not on
            // the classpath.
            Class.forName(name);
            // getServiceInfo throws NameNotFoundException for a service the manifest does not
            // declare, so the test fails before the assert could see null.
            assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, name), PackageManager.GET_META_DATA));
        }
    }

    @Test
    public void sessionRunsTheAssistantAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue so the next activity read is the one the session starts.
        shadowOf(app).clearNextStartedActivities();
        AppSettings.putBoolean("assistant", true);
        AppSettings.putString("assistant_action", "HOME");
        MainSessionService service = Robolectric.setupService(MainSessionService.class);
        VoiceInteractionSession session = service.onNewSession(new Bundle());
        // onShow is called directly, as the system would call it on a newly created session; the
        // HOME action must then start a home-category activity.
        session.onShow(new Bundle(), 0);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
