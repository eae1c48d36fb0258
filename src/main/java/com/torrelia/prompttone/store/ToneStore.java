package com.torrelia.prompttone.store;

import android.content.Context;

/**
 * The store of the prompt-tone list; one for the application. The recorded tones themselves are
 * kept as PromptToneBean rows (LitePal) and PCM files.
 */
public class ToneStore {

    private static ToneStore instance;

    private final Context context;

    private ToneStore(Context context) {
        // The application context is kept, so the single instance outlives no activity it was
        // given.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot make two instances. Later calls ignore their context.
     */
    public static synchronized ToneStore getInstance(Context context) {
        if (instance == null) {
            instance = new ToneStore(context);
        }
        return instance;
    }
}
