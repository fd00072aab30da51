/*
 * Loads and plays the game audio listed in an internal text file, one id,type,path entry per line,
 * and keeps the Sound and Music objects in fixed arrays indexed by id. The constructor passes each
 * path to the inherited load. loadAll then rereads the file and fetches each asset with the
 * inherited get, so it depends on the paths the constructor registered. Playback checks static
 * switches, and dispose defers to the parent first.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AudioBank extends GameAssets {

    /**
     * Static, so every AudioBank shares these switches. They are only checked when play is called,
     * so turning music off does not stop a track that is already playing.
     */
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    private final int maxSounds = 30;
    private final int maxMusic = 2;
    /**
     * The first field of each line picks the slot, so sound ids must be 0 to 29 and music ids 0 or
     * 1. Any other id throws ArrayIndexOutOfBoundsException, and ids missing from the file stay
     * null.
     */
    private Sound[] sounds = new Sound[maxSounds];
    private Music[] music = new Music[maxMusic];
    private String fileName;

    public AudioBank(String fileName) {
        this.fileName = fileName;
        registerAll();
    }

    private void registerAll() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                Gdx.files.internal(fileName).read()), 64);
        try {
            String line = null;
            String track[] = null;
            int i = 0;
            while ((line = reader.readLine()) != null) {
                // A line with fewer than three comma-separated fields makes the index reads below
                // throw ArrayIndexOutOfBoundsException.
                track = line.substring(i).trim().split(",");
                // Any type other than music, including a misspelled one, is registered as a sound.
                if (track[1].equals("music")) {
                    load(track[2], Music.class);
                } else {
                    load(track[2], Sound.class);
                }
            }
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + fileName);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void loadAll() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                Gdx.files.internal(fileName).read()), 64);
        try {
            String line = null;
            String track[] = null;
            int i = 0;
            while ((line = reader.readLine()) != null) {
                track = line.substring(i).trim().split(",");
                // For example, 3,sound,hit.wav stores the sound in sounds[3], and a non-numeric id
                // throws NumberFormatException.
                int num = Integer.parseInt(track[0]);
                String type = track[1];
                String filename = track[2];
                if (type.equals("music")) {
                    // Music comes from the loader too, which releases it on dispose.
                    music[num] = get(filename, Music.class);
                } else {
                    sounds[num] = get(filename, Sound.class);
                }
            }
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + fileName);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Plays at full volume. An id whose slot was never filled throws NullPointerException while
     * sounds are enabled.
     */
    public void playSound(int id) {
        if (soundEnabled)
            sounds[id].play(1.0f);
    }

    public void playMusic(int id) {
        if (musicEnabled) {
            music[id].setLooping(true);
            music[id].setVolume(0.40f);
            music[id].play();
        }
    }

    public void stopMusic(int id) {
        music[id].stop();
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        // The loader's dispose above has already released the music.
        for (int i = 0; i < maxSounds; i++) {
            if (sounds[i] != null)
                sounds[i].dispose();
        }
    }
}
