/*
 * Loads game assets from a comma-separated manifest in two passes. The constructor reads the
 * manifest and queues each TextureAtlas, Texture and BitmapFont file through the inherited load.
 * loadAll then reads it again, fetches those files through the inherited get, and fills the lookup
 * maps for atlases, texture sprites, fonts, animations and sprite fonts. Each manifest line starts
 * with a type and a key, followed by fields that depend on the type. The getters read only those
 * maps, so they need loadAll to have run.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssetLoader extends GameAssets
{
  private Map<String, TextureAtlas> atlases = new HashMap();
  private Map<String, Sprite> sprites = new HashMap();
  private Map<String, BitmapFont> fonts = new HashMap();
  private Map<String, SpriteFont> spriteFonts = new HashMap();
  private Map<String, SpriteCharFont> spriteCharFonts = new HashMap();
  private Map<String, AssetLoader.AnimationInfo> animations = new HashMap();
  private boolean loaded = false;
  /**
   * An empty atlas, registered under the key "default" in the constructor and disposed along with
   * the manifest atlases.
   */
  TextureAtlas defaultAtlas = new TextureAtlas();
  private String path;
  private FileHandle file;

  public AssetLoader(String path)
  {
    this.path = path;
    this.atlases.put("default", this.defaultAtlas);
    this.file = Gdx.files.internal(this.path);
    loadManifest(this.file);
  }

  public Sprite getSprite(String atlasName, String name)
  {
    TextureAtlas atlas = this.atlases.get(atlasName);
    Sprite sprite;
    // The name "sprite" selects the sprites cut from Textures instead of an atlas, and returns the
    // stored instance itself. Atlas lookups build a new Sprite on every call.
    if (atlasName.equals("sprite")){
      sprite = sprites.get(name);
    }
    else
      sprite = atlas.createSprite(name);
    return sprite;
  }
  
  public void loadManifest(FileHandle file)
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(file.read()), 64);
    String line;

    try
    {
      while ((line = reader.readLine()) != null)
      {
        String[] str = line.substring(0).trim().split(",");
        if (str[0].equals("TextureAtlas"))
          load(str[2], TextureAtlas.class);
        else if (str[0].equals("Texture"))
          load(str[2], Texture.class);
        else if (str[0].equals("BitmapFont"))
          load(str[2], BitmapFont.class);
        else
          str[0].equals("Animation");
      }
    }
    catch (IOException e)
    {
      throw new GdxRuntimeException("Error reading polygon shape file: " + this.path);
    }
    finally
    {
      try
      {
        reader.close();
      }
      catch (IOException e)
      {
      }
    }

  }

  public synchronized void dispose()
  {
    Iterator iterator;
    for (iterator = this.atlases.values().iterator(); iterator.hasNext();){
      ((TextureAtlas)iterator.next()).dispose();
    }
    for (iterator = this.fonts.values().iterator(); iterator.hasNext();){
      ((BitmapFont)iterator.next()).dispose();
    }
    super.dispose();
  }

  public void loadAll()
  {
    // The loaded flag turns repeated calls into no-ops; it is set only after the whole manifest
    // has been read.
    if (!this.loaded)
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(file.read()), 64);
      String line;

      try
      {
        while ((line = reader.readLine()) != null)
        {
          String[] str = line.substring(0).trim().split(",");
          String type = str[0];
          String key = str[1];
          String fileName = str[2];
          if (type.equals("TextureAtlas")) {
            atlases.put(key, get(fileName, TextureAtlas.class));
          }
          else if (type.equals("Texture")) {
            // Texture lines carry x, y, width and height in fields 3 to 6, which cut one Sprite
            // from the loaded texture.
            int x = Integer.parseInt(str[3]);
            int y = Integer.parseInt(str[4]);
            int w = Integer.parseInt(str[5]);
            int h = Integer.parseInt(str[6]);
            Texture texture = get(fileName, Texture.class);
            this.sprites.put(key, new Sprite(texture, x, y, w, h));
          }
          else if (type.equals("BitmapFont")) {
            this.fonts.put(key, get(fileName, BitmapFont.class));
          }
          else if (str[0].equals("Animation")){
            // Field 2 is an atlas key, not a file, so that atlas's TextureAtlas line must come
            // earlier in the manifest.
            TextureAtlas atlas = this.atlases.get(str[2]);
            int frameCount = Integer.parseInt(str[3]);
            Sprite[] frames = new Sprite[frameCount];
            // Field 3 is the frame count, field 4 the frame duration and field 5 the region base
            // name. A single frame uses the name as is; more frames are numbered from 1, so a
            // count of 3 with base walk reads walk1, walk2 and walk3.
            if (frameCount == 1)
              frames[0] = atlas.createSprite(str[5]);
            else
              for (int m = 1; m <= frames.length; m++)
                frames[(m - 1)] = atlas.createSprite(str[5] + m);
            AssetLoader.AnimationInfo info = new AssetLoader.AnimationInfo();
            info.frameDuration = Float.parseFloat(str[4]);
            info.frames = frames;
            this.animations.put(str[1], info);
          }
          else if (str[0].equals("SpriteFont")){
            // Field 2 is an atlas key and field 3 a region. Fields 4 and 5 go to both font
            // constructors, and fields 6 onward are glyph widths.
            TextureRegion region = this.atlases.get(str[2]).findRegion(str[3]);
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            int[] widths = new int[10];
            // missing entries repeat the last value read
            int last = 0;
            int n = 0;
            for (n = 0; n < widths.length; n++){
              if (str.length > n + 6){
                last = Integer.parseInt(str[(n + 6)]);
              }
              widths[n] = last;
            }
            SpriteFont spriteFont = new SpriteFont(region, widths, Integer.parseInt(str[4]), Integer.parseInt(str[5]));
            // The same fields are read again into 11 entries for SpriteCharFont, so a width in
            // field 16 reaches only that font.
            widths = new int[11];
            last = 0;
            for (n = 0; n < widths.length; n++){
              if (str.length > n + 6){
                last = Integer.parseInt(str[(n + 6)]);
              }
              widths[n] = last;
            }
            SpriteCharFont spriteCharFont = new SpriteCharFont(region, widths, Integer.parseInt(str[4]), Integer.parseInt(str[5]));
            this.spriteFonts.put(str[1], spriteFont);
            this.spriteCharFonts.put(str[1], spriteCharFont);
          }
        }
      }
      catch (IOException e)
      {
        throw new GdxRuntimeException("Error reading polygon shape file: " + this.path);
      }
      finally
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
      this.loaded = true;
    }
  }

  public Animation getAnimation(String name)
  {
    AssetLoader.AnimationInfo info = this.animations.get(name);
    // Builds a new Animation from copied frames on every call, so each caller can move and tint
    // its frames on its own. The name must be a manifest Animation key.
    return info.createAnimation();
  }

  public Sprite[] getAnimationFrames(String name)
  {
    // Returns the stored frame array itself, shared by every caller.
    return this.animations.get(name).frames;
  }

  public Sprite findSprite(String atlasName, String name)
  {
    if (atlasName.equals("sprite")){
      return this.sprites.get(name);
    }else{
    TextureAtlas atlas = this.atlases.get(atlasName);
    if (atlas == null)
    {
        return null;
    }
    return atlas.createSprite(name);
    }
  }

  public SpriteFont getSpriteFont(String name)
  {
    return new SpriteFont(this.spriteFonts.get(name));
  }

  public BitmapFont getBitmapFont(String name)
  {
    return this.fonts.get(name);
  }

  /**
   * Holds the frames and duration parsed from one Animation line, kept as templates for
   * createAnimation.
   */
  private class AnimationInfo
  {
	 Sprite[] frames;
	 float frameDuration = 0.0F;

    public Animation createAnimation()
    {
      Sprite[] copies = new Sprite[this.frames.length];

      for (int i = 0; i < this.frames.length; i++)
        copies[i] = new Sprite(this.frames[i]);
      return new Animation(this.frameDuration, copies);
    }
  }
}
