/*
 * A voice interaction service. Once the system reports it ready, it asks for an always-on hotword
 * detector for "Hello There" in en-US and routes detector events to hotwordCallback. Only
 * availability changes are forwarded, to handleAvailabilityChange, which does nothing; detection,
 * error and pause/resume events are received and dropped.
 */
package com.briviren.torderia.assistant;

import android.service.voice.AlwaysOnHotwordDetector;
import android.service.voice.VoiceInteractionService;

import java.util.Locale;

public class MainInteractionService extends VoiceInteractionService {
    @Override
    public void onReady() {
        super.onReady();
        // The detector returned here is not stored, so nothing in this class can later stop or
        // query it.
        createAlwaysOnHotwordDetector("Hello There", Locale.forLanguageTag("en-US"),
                hotwordCallback);
    }

    /**
     * The callback to receive detection events.
     */
    public final AlwaysOnHotwordDetector.Callback hotwordCallback =
            new AlwaysOnHotwordDetector.Callback() {
                @Override
                public void onAvailabilityChanged(int status) {
                    handleAvailabilityChange(MainInteractionService.this, status);
                }

                @Override
                public void onDetected(AlwaysOnHotwordDetector.EventPayload eventPayload) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onRecognitionPaused() {

                }

                @Override
                public void onRecognitionResumed() {

                }

            };

    // Availability changes are not acted upon.
    public static void handleAvailabilityChange(MainInteractionService mainInteractionService, int status) {
    }

}
