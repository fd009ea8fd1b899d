/*
 * Wraps one TextToSpeech engine created in the constructor. The engine initializes asynchronously
 * and reports through the given OnInitListener, so speak calls should wait for that callback.
 */
package app.util2;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class TtsSpeaker
{
    public TextToSpeech tts = null;
    public TtsSpeaker(Context context, TextToSpeech.OnInitListener p)
    {
        tts = new TextToSpeech(context, p);
    }
    public void shutdown()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }
    }
    public void setProgressListener(UtteranceProgressListener p)
    {
        tts.setOnUtteranceProgressListener(p);
    }
    public void speakAdd(String text,String uuid)
    {
        // QUEUE_ADD appends after utterances already queued; uuid is the utterance id passed to
        // the progress listener.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, uuid);
    }
    public void speak(String text)
    {
        // QUEUE_FLUSH drops anything queued, and every call uses the same utterance id "speech".
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }
    public void speakFlush(String text,String uuid)
    {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, uuid);
    }
    public void stopSpeaking()
    {
        if(tts!=null)
        {
            tts.stop();
        }
    }
}
