/*
 * Fills a foreground sprite over a background in discrete steps. update advances one step per
 * stepInterval and widens the foreground to stepWidth times the step, up to steps. setPosition
 * takes the foreground height used for the fill, so it must run before update.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteSlider {
    private float spriteHeight;
    private boolean active = false;
    private int steps = 100;
    private int step = 0;
    private int stepIncrement = 1;
    private float stepInterval = 1.0f;
    private float elapsed = 0.0f;
    private float stepHeight = 0.0f;
    private float stepWidth = 0.0f;
    private float topY = 0.0f;
    private float bottomY = 0.0f;
    private Sprite foreground;
    private Sprite background;
    private float spriteWidth;

    public SpriteSlider(Sprite foreground, Sprite background)
    {
      this.foreground = foreground;
      this.background = background;
      this.topY = this.foreground.getY();
      this.bottomY = this.foreground.getY();
      this.spriteWidth = this.foreground.getWidth();
    }

    public void setSteps(int steps)
    {
      this.steps = steps;
      this.step = 0;
      this.stepWidth = (this.spriteWidth / this.steps);
      this.stepHeight = ((this.topY - this.bottomY) / this.steps);
    }

    public void setStep(int step)
    {
      this.step = step;
    }

    public void setPosition(float x, float y)
    {
      this.foreground.setPosition(x, y);
      this.background.setPosition(x, y);
      this.spriteWidth = this.foreground.getWidth();
      this.spriteHeight = this.foreground.getHeight();
      this.stepWidth = (this.foreground.getWidth() / this.steps);
      this.topY = this.bottomY = y;
    }

    public void update(float delta)
    {
      this.elapsed += delta;
      if (this.elapsed > this.stepInterval)
      {
        // Resetting to zero drops the time beyond the interval, so even a large delta advances
        // only one step.
        this.elapsed = 0.0f;
        this.step += this.stepIncrement;
        if (this.step >= this.steps)
          this.step = this.steps;
        this.foreground.setY(this.bottomY + this.stepHeight*this.step);
        // At width 200 and 100 steps, each step adds 2 units; step 30 draws the foreground 60
        // wide.
        this.foreground.setSize(this.stepWidth*this.step, this.spriteHeight);
      }
    }

    public void draw(SpriteBatch batch)
    {
      this.background.draw(batch);
      this.foreground.draw(batch);
    }
  }
