/*
 * Models one ball on the track: its colour row, its own copy of a 137-sprite strip taken from the
 * shared static sheet, its position and angle, a track index that counts roll steps, and an
 * optional prop that changes how it draws and collides. Movement calls (moveTo, applyPosition,
 * rollForward, rollBackward, or the tween accessor) write x, y and angle and recentre sprites to
 * match. Timing calls (advanceFrame, tickRoll, tickTimer, tickBurn) add up delta time and report
 * when a step is due. The static sheet, asset loader and listener are shared by every ball;
 * setSprites must run before any ball is built, and because balls are pooled, reset clears per-use
 * state between lives.
 */
package com.bratetra.hp.maya2.ball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.bratetra.hp.maya2.engine.EngineParams;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.engine.TrackRenderer;
import com.bratetra.hp.maya2.event.GameEventListener;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameMath;

public class Ball implements Pool.Poolable {
	/**
	 * Shared loader that activateProp reads the arrow and light-ball animations from; set through
	 * setAssets.
	 */
	private static AssetLoader assets;
	/**
	 * Indexed by row in getColor; only entries 0 to 5 are reachable there, and any row outside
	 * that range falls back to entry 0.
	 */
	private static final Color[] BALL_COLORS = { new Color(11 / 255.0f,
			49 / 255.0f, 220 / 255.0f, 1), new Color(253 / 255.0f,
			232 / 255.0f, 3 / 255.0f, 1), new Color(128 / 255.0f,
			7 / 255.0f, 128 / 255.0f, 1), new Color(166 / 255.0f,
			30 / 255.0f, 23 / 255.0f, 1), new Color(65 / 255.0f,
			145 / 255.0f, 43 / 255.0f, 1), new Color(81 / 255.0f,
			40 / 255.0f, 166 / 255.0f, 1), new Color(193 / 255.0f,
			109 / 255.0f, 32 / 255.0f, 1) };

	public static int colorCount = 4;//入珠颜色
	/**
	 * Integer division, so this is 36 divided by the track's point spacing, rounded down; for
	 * example a spacing of 4 gives 9. sameRow and isNear compare index gaps against it.
	 */
	public static final int BALL_SPACING = 36 / TrackRenderer.spacing;// 珠子间隔	
	/**
	 * Seconds between roll steps in advanceFrame; public and static, so LevelLoader.loadRails
	 * changes it for every ball when a level loads.
	 */
	public static float rollStep = (1 / 26f) ;//珠子步进

	public enum PROP_TYPE {
		NoProp,//无道具
		BackProp,//倒退道具
		SlowProp,//减慢道具
		PauseProp,//暂停道具 
		ClearAllColorProp,//消除同色道具
		UniversalProp,
		LightBombProp,//爆炸道具
		BombProp,
		StoneProp,//石头道具
		ArrowProp,
		HideBall,
		ArrowBall, 
		LightBall,
		FireBallProp, 
	    AimProp
	}

	/**
	 * Receives onPropActivated whenever activateProp accepts a listed prop, so it must be set
	 * before any prop is activated.
	 */
	public static GameEventListener gameHost;
	private Animation animation;

	/**
	 * Shared sheet with one row per colour and at least 137 sprites per row; initFrames copies a
	 * row into each ball.
	 */
	private static Sprite[][] frameSprites;
	private RollEngine engine;
	/**
	 * Taken from rollStep when the ball is built, so later changes to rollStep do not reach
	 * existing balls; tickRoll compares against it, and applyConfig and setBurnStart replace it.
	 */
	public float rollSpeed = rollStep;
	private float x = 0;
	private float y = 0;
	/**
	 * Point ahead of the ball along its heading, written by updateAim and read by hitsArrow and
	 * drawAim.
	 */
	private float aimX = 0;
	private float aimY = 0;

	private float prevX = 0;

	private float prevY = 0;

	private float savedX = 0;
	private float savedY = 0;

	private float angle = 0;
	private int row = 0;

	/**
	 * Roll steps since the ball entered the track; draw shows a plain ball only above 0, and the
	 * collision checks skip other balls at 0 or below.
	 */
	private int index = 0;
	private float rollTimer = 0;
	private float propTimer = 0;

	/**
	 * Current roll frame, 0 to 127; frames 128 to 136 are prop overlays and are never selected
	 * here.
	 */
	private int frameIndex = 0;

	/**
	 * Per-ball copies: 0 to 127 roll animation, 128 to 134 and 136 prop overlays, 135 the
	 * universal prop's single frame.
	 */
	private Sprite frames[] = new Sprite[137];

	/**
	 * Starts at 108 in setBurnStart; tickBurn adds whatever points it is given, and isBurnedOut
	 * and getBurnOffset read the result.
	 */
	private float burnCounter = 0;

	private boolean done = false;

	private int points = 1;

	private PROP_TYPE prop = PROP_TYPE.NoProp;
	private float animTime = 0;
	/**
	 * Seconds the prop still lasts; a negative value means no countdown, so draw never expires the
	 * prop.
	 */
	private float propTimeLeft = 0;

	@Override
	public void reset() {
		prop = PROP_TYPE.NoProp;
		rollTimer = 0.0f;
		frameIndex = 0;
		frozen=false;
		engine=null;
		rollTimer=0.0f;
		propTimer=0.0f;
		done=false;
		points=1;
		burnCounter=0.0f;
		index=0;
		propTimeLeft=-1.0f;
	}

	public Color getColor() {
		if (this.getRow() >= 0 && this.getRow() < 6) {
			return BALL_COLORS[this.getRow()];
		} else {
			return BALL_COLORS[0];
		}
	}

	public static void setAssets(AssetLoader loader) {
		assets = loader;
	}

	/**
	 * Sets the prop only when forced or when the ball has none, and returns whether it was
	 * applied. For a listed prop it notifies gameHost, loads the effect animation where one is
	 * drawn, starts the countdown and places the overlay; for example activateProp(BombProp,
	 * false, 5) on a plain ball gives a five-second bomb and returns true, while the same call on
	 * a ball holding SlowProp returns false.
	 */
	public boolean activateProp(Ball.PROP_TYPE prop, boolean forced,
			float duration) {
		boolean activate = false;
		if (forced || this.prop == PROP_TYPE.NoProp) {
			
			this.prop = prop;
			animTime = 0;
			switch (this.prop) {
			case ClearAllColorProp:
				gameHost.onPropActivated();
				break;
			case LightBombProp:
				gameHost.onPropActivated();
				break;
			case PauseProp:
				gameHost.onPropActivated();
				break;
			case SlowProp:
				gameHost.onPropActivated();
				break;
			case BackProp:
				gameHost.onPropActivated();
				break;
			case StoneProp:
				gameHost.onPropActivated();
				break;
			case ArrowProp:
				gameHost.onPropActivated();
				break;
			case HideBall:
				gameHost.onPropActivated();
				break;
			case BombProp:
				gameHost.onPropActivated();
				break;
			case UniversalProp:
				// The universal prop animates a single frame, this ball's sprite 135.
				animation = new Animation(0.1f, frames[135]);
				gameHost.onPropActivated();
				break;
			case ArrowBall:
				animation = assets.getAnimation("ArrowAnimation");
				gameHost.onPropActivated();	
				break;
			case LightBall:
				animation = assets.getAnimation("LightBallAnimation");
				gameHost.onPropActivated();	
				break;
			case AimProp:
				gameHost.onPropActivated();	
				break;
			default:
				return activate;
			}
			
			// Countdown starts here; draw decrements it and clears the prop when it reaches zero.
			propTimeLeft = duration;
			applyPropSprite();
			activate = true;
		}
		return activate;
	}

	public PROP_TYPE getProp() {
		return prop;
	}

	public void setEngine(RollEngine engine) {
		this.engine = engine;
	}

	public static void setSprites(Sprite[][] frames) {
		frameSprites = frames;
	}

	private Ball() {

	}

	/**
	 * Copies the row's 137 sprites so each ball can move and rotate them on its own. Each is sized
	 * 40 square with its origin at the centre, or 38 for row 6, because scaleBase is set before
	 * the first setSize.
	 */
	private void initFrames(int row, int index) {
		this.row = row;
		float scaleBase = 4;
		for (int i = 0; i < 137; i++) {
			this.frames[i] = new Sprite(frameSprites[row][i]);
			if (row == 6) {
				scaleBase = 2;
			}

			frames[i].setSize(36 + scaleBase, 36 + scaleBase);
			frames[i].setOrigin(18 + scaleBase / 2, 18 + scaleBase / 2);

			frames[i].setRotation(0);

		}
	}

	/**
	 * color selects the sheet row; index is the starting track index.
	 */
	public Ball(int color, int index) {
		initFrames(color, index);
		this.row = color;
		this.index = index;
	}

	/**
	 * Sets index back to 0, so the ball counts as not yet on the track, and returns it for
	 * chaining.
	 */
	public Ball restart() {
		this.index = 0;
		return this;
	}

	public void moveTo(float[] position) {
		// A frozen ball ignores track movement; applyPosition still moves it when called directly.
		if (!isFrozen()) {
			applyPosition(position);
		}
	}

	/**
	 * position holds x, y and angle in degrees. Only the current frame is centred and rotated, and
	 * row 6 is turned 180 degrees from the others: for angle 0 that is -90 + 180 = 90 for row 6
	 * and 270 for other rows.
	 */
	public void applyPosition(float[] position) {
		this.x = position[0];
		this.y = position[1];
		this.angle = position[2];

		GameMath.setCenter(frames[frameIndex], x, y);

		if (getRow() == 6) {
			frames[frameIndex].setRotation(angle - 90 + 180);
		} else {
			frames[frameIndex].setRotation(angle + 90 + 180);
		}

		frames[frameIndex].setScale(0.97f);
		applyPropSprite();
	}

	/**
	 * Keeps the current prop's overlay sprite on the ball centre; overlays are not rotated, and
	 * props without one are left alone.
	 */
	public void applyPropSprite() {
		switch (prop) {
		case ClearAllColorProp:
			GameMath.setCenter(frames[134], x, y);
			break;
		case LightBombProp:
			GameMath.setCenter(frames[131], x, y);
			break;
		case PauseProp:
			GameMath.setCenter(frames[130], x, y);
			break;
		case SlowProp:
			GameMath.setCenter(frames[132], x, y);
			break;
		case BackProp:
			GameMath.setCenter(frames[133], x, y);
			break;
		case BombProp:
			GameMath.setCenter(frames[136], x, y);
			break;
		case ArrowProp:
			GameMath.setCenter(frames[128], x, y);
			break;
		case AimProp:
			GameMath.setCenter(frames[129], x, y);
			break;
		default:
			break;
		}
	}

	public void savePosition() {
		prevX = x;
		prevY = y;
	}

	public float getPrevX() {
		return prevX;
	}

	public float getPrevY() {
		return prevY;
	}

	/**
	 * Unlike applyPosition, this centres and rotates all 128 roll frames to angle + 90, so
	 * whichever frame advanceFrame picks next is already in place.
	 */
	public void rollForward(float[] position) {
		this.x = position[0];
		this.y = position[1];
		this.angle = position[2];
		
		for (int i = 0; i < 128; i++) {
			GameMath.setCenter(frames[i], x, y);
			frames[i].setRotation(angle + 90);
		}
		applyPropSprite();
	}

	/**
	 * Same as rollForward, but the frames are rotated to angle + 180.
	 */
	public void rollBackward(float[] position) {
		this.x = position[0];
		this.y = position[1];
		this.angle = position[2];

		for (int i = 0; i < 128; i++) {
			GameMath.setCenter(frames[i], x, y);
			frames[i].setRotation(angle + 180);
		}

		applyPropSprite();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Index scaled by 16; index 3 gives 48.
	 */
	public int getOffset() {
		return index * 16;
	}

	public int getRow() {
		return row;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isOutOfBounds() {
		// Screen bounds of 480 by 800; a point exactly on an edge still counts as inside.
		return x > 480 || x < 0 || y < 0 || y > 800;// 480*800
	}

	/**
	 * Adds delta time and, once the total reaches the static rollStep rather than rollSpeed, takes
	 * one step: index rises by one and frameIndex wraps from 127 to 0. Leftover time is dropped,
	 * so each call takes at most one step; with rollStep 1/26 and a 0.05 s frame it steps once and
	 * the timer restarts at zero.
	 */
	public boolean advanceFrame(float deltaTime) {
		boolean result = false;
		rollTimer += deltaTime;
		if (rollTimer >= rollStep) {
			frameIndex++;
			index++;
			if (frameIndex >= 128) {
				frameIndex = 0;
			}
			rollTimer = 0;
			result = true;
		}
		return result;
	}

	/**
	 * Fixed 0.02 s tick; it shares rollTimer with advanceFrame and tickRoll.
	 */
	public boolean tickTimer(float deltaTime) {
		rollTimer += deltaTime;
		boolean result = false;
		if (rollTimer >= 0.02f) {
			result = true;
			rollTimer = 0;
		}
		return result;
	}

	/**
	 * The prop is counted down before drawing, so the frame that ends a prop already shows the
	 * plain ball. Overlay props draw only their overlay; a plain ball draws its current roll frame
	 * only once its index is above 0.
	 */
	public void draw(SpriteBatch spriteBatch, float deltaTime) {
		if (propTimeLeft >= 0) {
			propTimeLeft -= deltaTime;
			if (propTimeLeft <= 0) {
				prop = PROP_TYPE.NoProp;
			}
		}

		switch (prop) {
		case ClearAllColorProp:
			frames[134].draw(spriteBatch);
			break;
		case LightBombProp:
			frames[131].draw(spriteBatch);
			break;
		case PauseProp:
			frames[130].draw(spriteBatch);
			break;
		case SlowProp:
			frames[132].draw(spriteBatch);
			break;
		case BackProp:
			frames[133].draw(spriteBatch);
			break;
		case BombProp:
			frames[136].draw(spriteBatch);
			break;
		case ArrowProp:
			frames[128].draw(spriteBatch);
			break;
		case AimProp:
			frames[129].draw(spriteBatch);
			break;
		default:
			if (index > 0) {
				frames[frameIndex].draw(spriteBatch);
			}
			break;
		}

	}

	/**
	 * Animated props draw their looping animation at the ball; HideBall draws nothing; every other
	 * prop goes to draw, the only place the prop countdown runs.
	 */
	public void drawWithProp(SpriteBatch spriteBatch, float deltaTime) {
		switch (prop) {
		case LightBall:
			animTime += deltaTime;
			Sprite s = (Sprite) animation.getKeyFrame(animTime, true);
			GameMath.setCenter(s, x, y);
			s.draw(spriteBatch);
			break;
		case ArrowBall:
			animTime += deltaTime;
			Sprite s2 = (Sprite) animation.getKeyFrame(animTime, true);
			// An origin 23 along the bottom edge, with the sprite placed at x - 23, puts the pivot
			// exactly on the ball centre, so the arrow turns about the ball.
			s2.setOrigin(23, 0);
			s2.setPosition(x - 23, y);
			s2.setRotation(angle);
			s2.draw(spriteBatch);
			break;
		case UniversalProp:
			animTime += deltaTime;			
			Sprite s3 = (Sprite) animation.getKeyFrame(animTime, true);
			s3.setRotation(4);
			GameMath.setCenter(s3, x, y);
			s3.draw(spriteBatch);
			break;
		case HideBall:
			
			break;
		default:
			this.draw(spriteBatch, deltaTime);
			break;
		}
	}

	/**
	 * Draws a filled circle of radius 100 at the aim point for an arrow ball, using the batch's
	 * projection; mode is not read, and the point is whatever updateAim last wrote.
	 */
	public void drawAim(SpriteBatch spriteBatch, String mode) {
		if (shapes == null) shapes = new ShapeRenderer(100);
		shapes.setProjectionMatrix(spriteBatch.getProjectionMatrix());		
		shapes.begin(ShapeRenderer.ShapeType.Filled);

		if(prop == PROP_TYPE.ArrowBall) {
			shapes.circle(aimX, aimY, 100);			
		}
		if(prop == PROP_TYPE.LightBombProp) {
			
		}
		
		shapes.end();
	}

	/**
	 * True when ballB has an index above 0, the centres are at most 90 apart, and this ball's
	 * index is at least 0. Centres at (0,0) and (54,72) are exactly 90 apart, which still counts.
	 */
	public boolean collidesWith(Ball ballB) {
		boolean result = false;
		if (ballB.getIndex() > 0) {
			float vx = x - ballB.x;
			float vy = y - ballB.y;
			float d = (float) Math.sqrt(vx * vx + vy * vy);
			d = Math.abs(d);
			if (d <= 90.0f) {
				if (hasIndex()) {
					result = true;
				}
			}
		}
		return result;
	}

	// One renderer for all balls, made on the first aim drawn; balls are many and never disposed.
	static ShapeRenderer shapes;

	/**
	 * Point distance ahead along angle - 90 degrees; for angle 90 and distance 10 it is (x + 10,
	 * y).
	 */
	private void updateAim(float distance) {
		aimX = x + MathUtils.cosDeg(angle - 90) * distance;
		aimY = y + MathUtils.sinDeg(angle - 90) * distance;
	}

	/**
	 * Treats the ball as a circle of radius 18 around its centre; a new Circle is built on each
	 * call.
	 */
	public boolean intersects(Rectangle checkRect) {
		Circle ballCircle = new Circle();
		ballCircle.x = this.getX();
		ballCircle.y = this.getY();
		ballCircle.radius = 18;
		return Intersector.overlaps(ballCircle, checkRect);
	}

	/**
	 * An arrow ball tests a point 10 ahead of its centre against ballB, with a limit of 18; any
	 * other ball tests centre distance, with a limit of 36. Both need ballB's index above 0, and
	 * the arrow case also moves the aim point that drawAim uses.
	 */
	public boolean hitsArrow(Ball ballB) {
		boolean result = false;
		if (ballB.getIndex() > 0) {
			if (prop == PROP_TYPE.ArrowBall) {
				updateAim(10.0f);
				float vx = aimX - ballB.x;
				float vy = aimY - ballB.y;
				float d = (float) Math.sqrt(vx * vx + vy * vy);
				d = Math.abs(d);
				if (d <= 18.0f) {
					result = true;
				}
			} else {
				float vx = x - ballB.x;
				float vy = y - ballB.y;
				float d = (float) Math.sqrt(vx * vx + vy * vy);
				d = Math.abs(d);
				if (d <= 36.0f) {
					result = true;
				}
			}
		}
		return result;
	}

	public boolean isBomb() {
		return prop == PROP_TYPE.BombProp;
	}

	public boolean isClearAll() {
		return prop == PROP_TYPE.ClearAllColorProp;
	}

	public boolean isArrow() {
		return prop == PROP_TYPE.ArrowBall;
	}

	public boolean isLightBall() {
		return prop == PROP_TYPE.LightBall;
	}

	public boolean isHideBall() {
		return prop == PROP_TYPE.HideBall;
	}

	public boolean isUniversal() {
		return prop == PROP_TYPE.UniversalProp;
	}

	public boolean isStone() {
		return prop == PROP_TYPE.StoneProp;
	}

	public boolean isPropBall() {
		return prop != PROP_TYPE.NoProp;
	}

	/**
	 * True for the props drawn with one of the overlay frames 128 to 136.
	 */
	public boolean hasPropSprite() {
		switch (prop) {
		case ClearAllColorProp:
		case LightBombProp:
		case PauseProp:
		case SlowProp:
		case BackProp:
		case BombProp:
		case ArrowProp:
		case AimProp:
			return true;
		default:
			return false;
		}
	}

	/**
	 * True for the props that drawWithProp draws through their animation.
	 */
	public boolean hasEffectSprite() {
		return prop == PROP_TYPE.LightBall || prop == PROP_TYPE.ArrowBall || prop == PROP_TYPE.UniversalProp;
	}

	/**
	 * A ball of the same colour from the pool, with this ball's prop and pose.
	 */
	public Ball copy() {
		Ball ball = RollEngine.getBallFromPool(row);
		ball.prop = prop;
		ball.animation = animation;
		ball.propTimeLeft = propTimeLeft;
		// frameIndex is copied before applyPosition so the copy centres and rotates the same roll
		// frame.
		ball.frameIndex = frameIndex;
		ball.applyPosition(new float[] { x, y, angle });
		return ball;
	}

	public float distanceTo(Ball ball) {
		float dx = x - ball.x;
		float dy = y - ball.y;
		return Math.abs((float) Math.sqrt(dx * dx + dy * dy));
	}

	public boolean sameRow(Ball ball) {
		// Compares track indices, not positions: a gap of up to BALL_SPACING steps counts as the
		// same row.
		return Math.abs(index - ball.getIndex()) <= BALL_SPACING;
	}

	public float distanceToPoint(float[] p) {
		float dx = x - p[0];
		float dy = y - p[1];
		return Math.abs((float) Math.sqrt(dx * dx + dy * dy));
	}

	/**
	 * Moves along the track by rows index steps without changing the frame.
	 */
	public void addRows(int rows) {
		index += rows;
	}

	/**
	 * Moves index by rows and turns the roll frame to match: back by the full amount, forward by
	 * rows when rows is 2 or less, and forward by one for any larger jump. A backward move past 0
	 * lands on 127 whatever its size; frameIndex 1 shifted by -3 becomes 127.
	 */
	public void shiftFrames(int rows) {
		index += rows;
		if (rows < 0) {
			frameIndex += rows;
			if (frameIndex < 0) {
				frameIndex = 127;
			}
		} else if (rows <= 2) {
			frameIndex += rows;
		} else {
			frameIndex += 1;
		}
		// Keeps forward moves within 0 to 127; 126 + 2 = 128 becomes 0.
		frameIndex = frameIndex % 128;
	}

	/**
	 * Null counts as not near; otherwise the index gap may be up to two more than BALL_SPACING.
	 */
	public boolean isNear(Ball other) {
		return (other != null
				&& (Math.abs(other.getIndex() - index) <= BALL_SPACING + 2));
	}

	/**
	 * Same pattern as advanceFrame but timed by this ball's rollSpeed, and it moves nothing
	 * itself.
	 */
	public boolean tickRoll(float deltaTime) {
		rollTimer += deltaTime;
		boolean result = false;
		if (rollTimer >= rollSpeed) {
			rollTimer = 0;
			result = true;
		}
		return result;
	}

	/**
	 * Each 0.02 s of added time adds points to burnCounter. With the -12 set by setBurnStart, 108
	 * reaches 0 after nine ticks, at least 0.18 s, because leftover time is dropped.
	 */
	public boolean tickBurn(float deltaTime, int points) {
		propTimer += deltaTime;
		boolean result = false;
		if (propTimer >= 0.02f) {
			result = true;
			burnCounter += points;
			propTimer = 0;
		}
		return result;
	}

	/**
	 * Steps by counter value: 30 or more gives -12, 15 up to 30 gives -8, 5 up to 15 gives -4,
	 * anything lower gives -1.
	 */
	public int getBurnOffset() {
		if (burnCounter >= 30) {
			return -12;
		} else if (burnCounter >= 15) {
			return -8;
		} else if (burnCounter >= 5) {
			return -4;
		} else if (burnCounter >= 0) {
			return -1;
		}

		return -1;
	}

	public int getPoints() {
		return points;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getCenterX() {
		return x;
	}

	public float getCenterY() {
		return y;
	}

	/**
	 * Switches to burn timing: tickRoll fires every 0.02 s, and points becomes the per-tick burn
	 * amount.
	 */
	public void setBurnStart() {
		rollSpeed = 0.02f;
		points = -12;
		burnCounter = 108;
		propTimer = 0;
	}

	public void setX(float mx) {
		x = mx;
	}

	public void setY(float my) {
		y = my;
	}

	/**
	 * The modulo only keeps frameIndex below 128; the frame is otherwise unchanged.
	 */
	public void setIndex(int index) {
		this.index = index;
		frameIndex = frameIndex % 128;
	}

	public boolean isBurnedOut() {
		return (burnCounter <= 0);
	}

	/**
	 * points takes the engine's steps and rollSpeed its offset, so tickRoll follows the engine's
	 * pace.
	 */
	public void applyConfig(EngineParams ep) {
		points = ep.getSteps();
		rollSpeed = ep.getOffset();
	}

	/**
	 * Stops moveTo from moving the ball and records the index at the moment of freezing.
	 */
	public void freeze() {
		frozen = true;
		savedIndex = index;
	}

	private boolean frozen = false;
	private int savedIndex = 0;

	public boolean isFrozen() {
		return frozen;
	}

	public void unfreeze() {
		frozen = false;
	}

	public RollEngine getEngine() {
		return engine;
	}

	/**
	 * Exact negation of isNear, so null also counts as a miss.
	 */
	public boolean missesBall(Ball ball) {
		return !isNear(ball);
	}

	public void saveXY() {
		savedX = x;
		savedY = y;
	}

	public float getSavedX() {
		return savedX;
	}

	public float getSavedY() {
		return savedY;
	}

	public void markDone() {
		done = true;

	}

	public boolean isDone() {
		return done;
	}

	/**
	 * True before the track (a negative index) or past index i.
	 */
	public boolean isBeyond(int i) {
		return (getIndex() < 0 || getIndex() > i);
	}

	public boolean hasIndex() {
		return (getIndex() >= 0);
	}

	/**
	 * Enlarges only the roll frames; the next applyPosition sets the current frame back to 0.97.
	 */
	public void growSprites() {
		for (int i = 0; i < 128; i++) {
			frames[i].setScale(1.4f);
		}
	}

	/**
	 * Index gap minus 36; indices 50 and 10 give 4.
	 */
	public int rowDiff(Ball ball) {
		return (getIndex() - ball.getIndex()) - 36;
	}

	/**
	 * Sets the same flag as markDone.
	 */
	public void markFinished() {
		done = true;
	}

}
