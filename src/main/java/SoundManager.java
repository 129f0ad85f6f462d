/*
 * Plays game sound effects through the device Sound API. Single tones are built as a new Sound on
 * each call, while the tone sequences share one player that is reloaded with the requested byte
 * sequence before it plays. playSequence swallows any exception, and the single-tone methods catch
 * IllegalArgumentException from play.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

class SoundManager implements SoundListener
{
    /**
     * Created lazily by playSequence and then kept; all four sequence methods share it.
     */
    private Sound sequencePlayer = null;
    /**
     * Also reused by playLowBeep, so it holds whichever of those two tones was played last.
     */
    private Sound chimePlayer;
    private Sound beepPlayer;
    

    // Tone sequences played through the shared sequence player.
    private static final byte[] loopTrack =
    {
	(byte)2, (byte)74, (byte)58, (byte)64, (byte)4, (byte)1,
	(byte) 0xB9, (byte)22, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0, (byte)0x72, (byte)6,
	(byte) 0xE0, (byte)0x66, (byte)6, (byte) 0xE0
    };

    /**
     * Each table is passed whole to Sound.init in tone format and is not checked here.
     */
    private static final byte JingleTrack[] =
        {
        2, 74, 58, 64, 4, 1,
        -1, 16, -94, -84, 73, 86, 24, 98,
        -120, -79, 39, 24, -125, -116
        };


    private static final byte HitTrack[] =
        {
        2, 74, 58, 64, 4, 1,
        -1, 28, 77, -120, 52, -60, -109, 97, 86, 26
        };

    private static final byte GameOverTrack[] =
        {
        2, 74, 58, 64, 4, 0,
        -13, 22, -93, 41, 40, -61
        };

    /**
     * Sound state changes are ignored.
     */
    public void soundStateChanged(Sound sound, int state)
    {
       
    }
   
    // Plays a tone sequence, creating the shared player on first use.
    private void  playSequence(byte[] sequence, int loops)
    {

        try
        {
            if(sequencePlayer == null)
            {
                // The first sequence requested becomes the construction data, and the init call
                // below loads it again, so the first call plays the same way as later ones.
                sequencePlayer = new Sound(sequence, Sound.FORMAT_TONE);
                sequencePlayer.setSoundListener(this);
                // Gain is set only once, at creation, so it applies to every later sequence played
                // through this player.
                sequencePlayer.setGain(250);
            }
            
            sequencePlayer.init(sequence, Sound.FORMAT_TONE);
            
            // Every caller in this class passes 1 as the loop count.
            sequencePlayer.play(loops);
        }
        catch (Exception e)
        {
        }
    }

    public SoundManager()
    {
        
    }

    public void playBeep()
    {
        // A new Sound is built on each call, replacing the previous beep object held in the field.
        beepPlayer = new Sound(1000, 200);
        try{
            beepPlayer.play(1);
        }
        catch (java.lang.IllegalArgumentException acp)     {  }
    }

    public void playChime()
    {
        chimePlayer = new Sound(1500, 100);
        try{
            chimePlayer.play(1);
        }
        catch (java.lang.IllegalArgumentException acp)     {  }
    }

    public void playLoop()
    {
        playSequence(loopTrack, 1);
    }

    public void playJingle()
    {
        playSequence(JingleTrack, 1);
    }

    public void playHit()
    {
        playSequence(HitTrack, 1);
    }
    
    public void playLowBeep()
    {
        chimePlayer = new Sound(800, 100);
        try{
            chimePlayer.play(1);
        }
        catch (java.lang.IllegalArgumentException acp)     {  }
    }
    
    public void playGameOver()
    {
        playSequence(GameOverTrack, 1);
    }

}
