package com.briviren.torderia.assistant;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

import app.voice.MainVoiceSession;

/**
 * Session service of MainInteractionService: each assist request gets a MainVoiceSession, which
 * runs the configured assistant action.
 */
@TargetApi(23)
public class MainSessionService extends VoiceInteractionSessionService {
    @Override
    public VoiceInteractionSession onNewSession(Bundle args) {
        return new MainVoiceSession(this);
    }
}
