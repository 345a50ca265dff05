/* Stand-in for the speech-evaluation service (a device service). Its microphone is the 16-bit PCM WAV file
   named by the system property speech.input, heard in real time in 100 ms chunks: each chunk's peak is the
   volume (0..100) and the loudest chunk is the score. No such file is an error. */
package cn.ayogame.utils;

import com.badlogic.gdx.Gdx;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class BaseSpeech
{
    private static final BaseSpeech instance = new BaseSpeech();
    private OnResult onResult;

    public static BaseSpeech getInstance()
    {
        return instance;
    }

    public void setOnResult(OnResult onResult)
    {
        this.onResult = onResult;
    }

    /** Listens on its own thread and reports on the render thread. */
    public void start()
    {
        final OnResult listener = onResult;
        final String input = System.getProperty("speech.input");
        Gdx.app.log("speech", "start " + input);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    AudioInputStream stream = AudioSystem.getAudioInputStream(new File(input));
                    AudioFormat format = stream.getFormat();
                    byte[] chunk = new byte[(int) (format.getFrameRate() / 10) * format.getFrameSize()];
                    int score = 0;
                    int read;
                    while ((read = stream.read(chunk)) > 0)
                    {
                        int peak = 0;
                        for (int i = 0; i + 1 < read; i += 2)
                        {
                            peak = Math.max(peak, Math.abs((short) ((chunk[i + 1] << 8) | (chunk[i] & 0xff))));
                        }
                        final int volume = peak * 100 / 32768;
                        score = Math.max(score, volume);
                        Gdx.app.postRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onVolumeChanged(volume);
                            }
                        });
                        Thread.sleep(100);
                    }
                    stream.close();
                    final int scores = score;
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Gdx.app.log("speech", "result " + scores);
                            listener.result(scores > 0, scores);
                        }
                    });
                }
                catch (Exception e)
                {
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Gdx.app.log("speech", "error");
                            listener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    /** What the service reports; the two flags of the device service mean nothing here. */
    public abstract class OnResult
    {
        public OnResult(boolean first, boolean second)
        {
        }

        public abstract void result(boolean success, int scores);

        public abstract boolean onError();

        public abstract void onVolumeChanged(int volume);
    }
}
