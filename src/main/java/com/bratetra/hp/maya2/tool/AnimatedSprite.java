/*
 * Plays a libGDX Animation as a pooled sprite. isFinished advances the elapsed clock, and draw and
 * getBounds pick the key frame for that time. The animation loops while the sprite is active and
 * plays once otherwise. onTweenEnd pushes a finished tween into the play-once branch, so the next
 * isFinished reports completion.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class AnimatedSprite extends PoolableSprite
{
  private float elapsed = 0.0F;
  private Animation animation;

  public AnimatedSprite(Animation animation)
  {
    this.animation = animation;
  }

  @Override
  public void reset()
  {
    super.reset();
    this.elapsed = 0.0F;
  }

  @Override
  public void draw(SpriteBatch batch)
  {
    // Looping depends on isActive, so an inactive sprite holds its last frame once the clip has
    // ended.
    Sprite frame = (Sprite)this.animation.getKeyFrame(this.elapsed, this.isActive());


    GameMath.setCenter(frame, this.getX(), this.getY());

    if (this.getColor() != null)
      frame.setColor(this.getColor());

    frame.draw(batch);
  }

  @Override
  public boolean isFinished(float delta)
  {
	  boolean finished = false;
	  this.elapsed += delta;
	  if (this.isActive()){
	       if (this.elapsed > this.lifetime)
	       {
	    	   finished=true;
	       }
	       else{
	    	   finished=false;
	       }
	  }
	  else{
	      // Only this branch notifies the listener; the active branch ends by lifetime without a
	      // callback.
	      finished = this.animation.isAnimationFinished(this.elapsed);
	      if ((finished) && (this.getListener() != null))
	        this.getListener().onComplete(this.getType());
	  }

	  return finished;
  }

  public Rectangle getBounds()
  {
    Sprite frame = (Sprite)this.animation.getKeyFrame(this.elapsed, this.isActive());
    return frame.getBoundingRectangle();
  }

  @Override
  public void onTweenEnd(boolean finished)
  {
    if (finished)
    {
      this.elapsed = 99999.0F;
      this.setActive(false);
    }
  }
}
