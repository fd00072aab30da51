/*
 * Keeps player settings and progress in one shared instance backed by libGDX Preferences named
 * prefsName. setPrefsName must come first, since it loads the stored values and every later access
 * opens those preferences. Gold, sound, music and per-level arrays are cached and flushed on each
 * change. Item counts go through a single scratch counter. Sound and music changes are mirrored
 * into AudioBank.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public class SaveData
{
  private static SaveData instance;
  public boolean soundOn = true;
  public boolean musicOn = true;
  public String prefsName;
  private int gold = 0;
  private int counter = 0;
//flash, aim, arrow, bomb, lighting, universal, back, pause, slow
  private int flashCount = 0;
  private int aimCount = 0;
  private int arrowCount = 0;
  private int bombCount = 0;
  private int lightingCount = 0;
  private int universalCount = 0;
  private int backCount = 0;
  private int pauseCount = 0;
  private int slowCount = 0;

  private Map<String, int[]> leveldata = new HashMap();

  private SaveData()
  {
  }

  public static SaveData getInstance()
  {
    if (instance == null)
    {
      instance = new SaveData();
    }
    return instance;
  }

  public void initLevel(String key, int size)
  {
    // Every entry starts at -1 except index 0, which starts at 0. Stored CSV values then overwrite
    // the leading entries, so size must be at least 1.
    int[] values = new int[size];

    for (int i = 0; i < values.length; ++i)
    {
      values[i] = -1;
    }

    values[0] = 0;
    this.leveldata.put(key, values);
    this.parseLevelData(key, values);
  }

  public void setPrefsName(String name)
  {
    this.prefsName = name;
    this.load();
  }

  private void load()
  {
    Preferences prefs = Gdx.app.getPreferences(this.prefsName);
    this.soundOn = prefs.getBoolean("sound", this.soundOn);
    this.musicOn = prefs.getBoolean("music", this.musicOn);
    this.gold = prefs.getInteger("gold", 0);
    this.flashCount = prefs.getInteger("flash", 0);
    this.aimCount = prefs.getInteger("aim", 0);
    this.arrowCount = prefs.getInteger("arrow", 0);
    this.bombCount = prefs.getInteger("bomb", 0);
    this.lightingCount = prefs.getInteger("lighting", 0);
    this.universalCount = prefs.getInteger("universal", 0);
    this.backCount = prefs.getInteger("back", 0);
    this.pauseCount = prefs.getInteger("pause", 0);
    this.slowCount = prefs.getInteger("slow", 0);
    AudioBank.musicEnabled = this.musicOn;
    AudioBank.soundEnabled = this.soundOn;

    Gdx.app.getPreferences(this.prefsName);
  }

  public boolean isSoundOn()
  {
    return this.soundOn;
  }

  public boolean isMusicOn()
  {
    return this.musicOn;
  }

  public void addGold(int amount)
  {
    if (amount > 0)
    {
      this.gold += amount;
      Preferences prefs = Gdx.app.getPreferences(this.prefsName);
      prefs.putInteger("gold", this.gold);
      prefs.flush();
    }
  }

  public void setSoundOn(boolean on)
  {
    if (on != this.soundOn)
    {
      this.soundOn = on;
      Preferences prefs = Gdx.app.getPreferences(this.prefsName);
      prefs.putBoolean("sound", this.soundOn);
      prefs.flush();
      AudioBank.musicEnabled = this.musicOn;
      AudioBank.soundEnabled = this.soundOn;
    }
  }

  public void setMusicOn(boolean on)
  {
    if (on != this.musicOn)
    {
      this.musicOn = on;
      Preferences prefs = Gdx.app.getPreferences(this.prefsName);
      prefs.putBoolean("music", this.musicOn);
      prefs.flush();
      AudioBank.musicEnabled = this.musicOn;
      AudioBank.soundEnabled = this.soundOn;
    }
  }

  public int[] getLevelData(String key)
  {
    return leveldata.get(key);
  }

  private String toCsv(int[] values)
  {
    // Each value is followed by a comma, so [2, 1] becomes "2,1,"; split drops the trailing empty
    // field.
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < values.length; ++i)
    {
      int value = values[i];
      buffer.append(value);
      buffer.append(',');
    }

    return buffer.toString();
  }

  private void parseLevelData(String key, int[] values)
  {
    Preferences prefs = Gdx.app.getPreferences(this.prefsName);
    String data = prefs.getString(key);
    if ((data != null) && (data.length() > 0))
    {
      String[] parts = data.split(",");

      if (parts.length > 0)
      {
        // Stored entries beyond the array are ignored, and missing or empty ones keep their
        // default. For example, "2,1," read into a size-4 array gives 2, 1, -1, -1.
        for (int i = 0; (i < parts.length) && (i < values.length); ++i)
        {
          if (parts[i].length() > 0)
          {
            values[i] = Integer.valueOf(parts[i]).intValue();
          }
        }
      }
    }
  }

  public void setLevelValue(String key, int index, int value)
  {
    int[] values = leveldata.get(key);

    // Requires initLevel for the key first. An out-of-range index or an unchanged value writes
    // nothing; otherwise the whole array is saved as CSV.
    if ((index < values.length) && (index >= 0) && (values[index] != value))
    {
      values[index] = value;

      Preferences prefs = Gdx.app.getPreferences(this.prefsName);
      prefs.putString(key, toCsv(values));
      prefs.flush();
    }
  }

  public int getGold()
  {
    return this.gold;
  }

  public boolean spendGold(int amount)
  {
    boolean success = false;
    // An amount above the balance returns false and leaves the gold unchanged.
    if (this.gold >= amount)
    {
      this.gold -= amount;
      Preferences prefs = Gdx.app.getPreferences(this.prefsName);
      prefs.putInteger("gold", this.gold);
      prefs.flush();
      success = true;
    }
    return success;
  }
  
  public void addCount(String key,int amount){
	 if(amount>0){
		// Starts from the stored count for the key; non-positive amounts are ignored.
		this.counter = getInstance().getCount(key);
		counter+=amount;
	     Preferences prefs = Gdx.app.getPreferences(this.prefsName);
	     prefs.putInteger(key, counter);
	     prefs.flush();  
	 } 
  }
  
  public boolean useCount(String key,int amount){
	   boolean success = false;
	   // Debits the scratch counter, which holds whatever count was last read for any key, so call
	   // getCount with the same key just before this.
	   if (this.counter >= amount)
	   {
		 this.counter -= amount;
	     Preferences prefs = Gdx.app.getPreferences(this.prefsName);
	     prefs.putInteger(key, counter);
	     prefs.flush();
	     success = true;  
	   } 
	   
	   return success;
  }
  
  public int getCount(String key){
	 Preferences prefs = Gdx.app.getPreferences(this.prefsName);
	 this.counter = prefs.getInteger(key, 0);
	 return this.counter;
  }
}
