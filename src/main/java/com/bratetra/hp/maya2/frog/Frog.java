/*
 * Controls the player's shooter. It holds two loaded balls (index 0 fires, index 1 waits behind),
 * aims from taps, launches a copy of ball 0 into a one-slot flight list, and draws the weapon, aim
 * line and fire effect. Each update advances this object's TweenManager, steps the flying ball and
 * offers it to every RollEngine until one returns true. Positions flow from posX/posY through
 * refreshPose, which places both loaded balls and rotates the sprites, then applyPosition, which
 * pins coordinates back to the origin according to the horizontal/vertical modes. setOrigin and
 * loadSprites must run before aiming, shooting or rendering, because those paths read hitArea and
 * the sprites.
 */
package com.bratetra.hp.maya2.frog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.engine.EngineController;
import com.bratetra.hp.maya2.engine.RollEngine;
import com.bratetra.hp.maya2.event.GameEventListener;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameMath;

import java.util.ArrayList;
import java.util.Random;

public class Frog {
	/**
	 * arrowState, clearState and normalState change how shoot replaces balls; fireState replaces
	 * ball shooting with a charge-then-discharge effect; lightingState only changes which pose
	 * array refreshPose fills.
	 */
	enum FrogState {
		normalState, longAimState, lightingState, fireState, arrowState, clearState
	}

	private Sprite aimSprite;

	private Animation lightingAnimation;
	private Animation chargeAnimation;

	private Camera camera;
	private Circle targetCircle;

	//frog 中点
	private float posX;
	private float posY;

	//frog 原始点
	private float originX;
	/**
	 * applyPosition snaps posX/posY back to these; setOrigin, which every XY tween step calls,
	 * moves both pairs together.
	 */
	private float originY;

	// frog 武器的bg sprite
	private Sprite weaponBgMain;
	private Sprite weaponBgSub;
	private Sprite currentWeapon;
	private Sprite normalWeapon;
	private Sprite shotWeapon;

	private Circle hitArea;
	private GameEventListener eventListener;
	private EngineController engineManager;

	private float aimAngle = 0;
	//frog 位置简化,只记录武器bg中点
	private float mainWeaponX = 0;
	/**
	 * A zero in either coordinate means addTarget has not placed that background, so it is neither
	 * centered nor drawn.
	 */
	private float mainWeaponY = 0;
	private float subWeaponX = 0;
	private float subWeaponY = 0;

	/**
	 * Both slots must stay filled, since many methods call get(0) and get(1) without checks.
	 */
	private ArrayList<Ball> loadedBalls = new ArrayList<Ball>(2);
	/**
	 * shoot only adds when this is empty, so it holds at most one ball.
	 */
	private ArrayList<Ball> flyingBalls = new ArrayList<Ball>(1);

	/**
	 * Each pose is {x, y, angle in degrees}, as filled by computeBallPose or computePoseAt.
	 */
	private float[] ballPose = new float[3];
	private float[] farPose = new float[3];
	private float[] lightingPose = new float[3];
	private float[] shotPose = new float[3];
	private float[] rotatePose = new float[3];
	/**
	 * refreshPose sets this to 90 in normal, clear and fire states and to 0 otherwise; it is added
	 * to ball 0's angle and subtracted again from a fired ball's pose.
	 */
	private float angleOffset = 90f;

	private FrogState state = FrogState.normalState;
	//记录当前箭状态数
	private int arrowCount = 0;
	/**
	 * render subtracts delta from this and draws the aim sprite while it is positive.
	 */
	private float glowTimer = 0;

	private Random random = new Random();

	private boolean horizontalMode = false;
	private boolean verticalMode = false;
	/**
	 * startHorizontalAim/startVerticalAim set the min to the frog's position at that call and the
	 * max to their argument.
	 */
	private float horizontalMax = 0f;
	private float horizontalMin = 0f;
	private float verticalMax = 0f;
	private float verticalMin = 0f;

	/**
	 * Circles of radius 40 from addTarget; with two or more, aimAt moves the frog between them.
	 */
	private ArrayList<Circle> targetCircles = new ArrayList<Circle>();
	/**
	 * True while a position tween runs; shoot refuses to fire meanwhile.
	 */
	private boolean animating = false;

	private Boolean shootRequested = false;
	float stateTime = 0;
	/**
	 * stateTime drives the effect animations and is reset when a fire shot starts; fireReady true
	 * means charging, false means the discharge is playing.
	 */
	boolean fireReady = true;

	ShapeRenderer shapeRenderer = new ShapeRenderer();
	float recoil = 0;

	private boolean canFire = true;
	boolean stopped = false;
	/**
	 * Recoil displacement along the aim: shoot sets it to -6 and the SHOOT tween brings it back to
	 * 0.
	 */
	float orbitRadius = 0;
	//两个点击圈
	int circleCount = 0;
	/**
	 * Only advanced in update, so every tween here stalls if update is not called.
	 */
	private TweenManager tweenManager;

	private SpriteBatch batch;

	/**
	 * Starts with two pool balls of id 0; shooting and reloadBalls later replace them with ids
	 * drawn from the engines.
	 */
	public Frog() {
		// Create frog's loaded balls
		loadedBalls.add(RollEngine.getBallFromPool(0));
		loadedBalls.add(RollEngine.getBallFromPool(0));

		// Create tween manager and register accessor
		tweenManager = new TweenManager();
		// The registration is global in the tween engine; without it, the Tween.to(this,
		// FrogAccessor...) calls could not read or write the frog.
		Tween.registerAccessor(Frog.class, new FrogAccessor());
		batch = new SpriteBatch(100);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * Must follow setOrigin, since it centers sprites on posX/posY. It must also come before
	 * anything that calls refreshPose, which dereferences these sprites.
	 */
	public void loadSprites(AssetLoader assetLoader) {
		weaponBgMain = assetLoader.findSprite("effort", "weapon_bg");
		weaponBgSub = assetLoader.findSprite("effort", "weapon_bg");
		normalWeapon = assetLoader.getSprite("effort","weapon6");
		shotWeapon = assetLoader.getSprite("effort","weapon7");
		currentWeapon = normalWeapon;
		aimSprite = assetLoader.findSprite("effort","frog_aim");

		lightingAnimation = assetLoader.getAnimation("LightingAnimation");
		chargeAnimation = assetLoader.getAnimation("LightingAnimation");


		if (mainWeaponX != 0 && mainWeaponY != 0) {
			GameMath.setCenter(weaponBgMain, mainWeaponX, mainWeaponY);
		}
		if (subWeaponX != 0 && subWeaponY != 0) {
			GameMath.setCenter(weaponBgSub, subWeaponX, subWeaponY);
		}
		GameMath.setCenter(currentWeapon, posX, posY);

		aimSprite.setPosition(posX, posY - aimSprite.getHeight() / 2);
		refreshPose(false);
	}

	/**
	 * With two or more circles, cycles through circles 1..n-1 and back to 0 three times, each leg
	 * 1/3 s with Back.OUT overshoot: two circles give six legs, 2 s in all. Otherwise horizontal
	 * or vertical mode sweeps to max and min twice, four 0.5 s legs.
	 */
	public void playTweens() {
		// If we found new target circles, animate between them
		if (targetCircles.size() > 1) {
			animating = true;

			Timeline timeline = Timeline.createSequence();
			// Matches the final leg's destination, so aimAt later treats circle 0 as the current
			// one.
			targetCircle = targetCircles.get(0);
			for(int i = 0; i <3; i++) {
				for (int j = 1; j < targetCircles.size(); j++) {
					timeline.push(Tween.to(this, FrogAccessor.XY, 1f/3f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(targetCircles.get(j).x, targetCircles.get(j).y));
				}
				timeline.push(Tween.to(this, FrogAccessor.XY, 1f/3f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(targetCircles.get(0).x, targetCircles.get(0).y));
			}
			// The callback attached after start still fires, because the timeline only reaches
			// COMPLETE in later tweenManager updates.
			timeline.start(tweenManager).setCallback(new TweenCallback() {
				@Override
				public void onEvent (int type,BaseTween<?> source) {
					if(type == TweenCallback.COMPLETE){
						animating = false;
					}
				}
			});
		} else if (horizontalMode) {
			animating = true;
			Timeline timeline = Timeline.createSequence();
			for(int i = 0; i <2; i++) {
				timeline.push(Tween.to(this, FrogAccessor.XY, 0.5f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(horizontalMax, posY));
				timeline.push(Tween.to(this, FrogAccessor.XY, 0.5f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(horizontalMin, posY));
			}
			timeline.start(tweenManager).setCallback(new TweenCallback() {
				@Override
				public void onEvent (int type,BaseTween<?> source) {
					if(type == TweenCallback.COMPLETE){
						animating = false;
					}
				}
			});
		} else if (verticalMode) {
			animating = true;
			Timeline timeline = Timeline.createSequence();
			for(int i = 0; i <2; i++) {
				timeline.push(Tween.to(this, FrogAccessor.XY, 0.5f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(posX, verticalMax));
				timeline.push(Tween.to(this, FrogAccessor.XY, 0.5f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(posX, verticalMin));
			}
			timeline.start(tweenManager).setCallback(new TweenCallback() {
				@Override
				public void onEvent (int type,BaseTween<?> source) {
					if(type == TweenCallback.COMPLETE){
						animating = false;
					}
				}
			});
		}
	}

	public void setEventListener(GameEventListener pListener) {
		eventListener = pListener;
	}

	/**
	 * Places pose at radius along aimAngle − 90°, which undoes the +90 that aimAt adds. For
	 * example, aimAngle 90 with radius 30 gives (baseX+30, baseY); a negative radius lands behind
	 * the base.
	 */
	private void computeBallPose(float baseX, float baseY, float radius, float[] pose) {
		pose[0] = MathUtils.cosDeg((aimAngle - 90.0f));
		pose[0] = (pose[0] * radius) + baseX;
		pose[1] = MathUtils.sinDeg((aimAngle - 90.0f));
		pose[1] = (pose[1] * radius) + baseY;
		pose[2] = aimAngle;
	}
	private void computePoseAt(float baseX, float baseY, float angle, float radius, float[] pose) {
		pose[0] = MathUtils.cosDeg((angle - 90.0f));
		pose[0] = (pose[0] * radius) + baseX;
		pose[1] = MathUtils.sinDeg((angle - 90.0f));
		pose[1] = (pose[1] * radius) + baseY;
		pose[2] = angle;
	}

	/**
	 * Tweens run first, so position changes land before the balls step. While the fire discharge
	 * plays, the engines only run checkFire.
	 */
	public void update(float delta) {
		tweenManager.update(delta);

		// 更新loadedBalls
		loadedBalls.get(0).advanceFrame(delta);
		loadedBalls.get(1).advanceFrame(delta);

		// While the fire effect plays, only check for collisions
		if (isFiring()) {

			// Process just the collision check
			for (RollEngine engine : EngineController.getEngines()) {
				engine.checkFire();
			}

		} else {
			// Returns false when nothing is in flight, so an idle frog does no collision work.
			if (!advanceFlyingBall(delta)) {
				return;
			}

			// The first ball in the flyingBalls is the launched one
			for (int i = 0; i < 2; ++i) {
				updateFlyingBalls();
				boolean jump = false;
				// 为了使frog发射的球,与 engine进行碰撞判断
				for (RollEngine engine : EngineController.getEngines()) {
					jump = engine.frogAdvanceAndCollisionJudge(delta);
					//frog发射出的球已经在engine,跳出循环.
					if (jump) {
						return;
					}
				}
			}
		}
	}

	public boolean advanceFlyingBall(float delta) {
		if (!flyingBalls.isEmpty()) {
			return flyingBalls.get(0).tickTimer(delta);
		} else {
			return false;
		}
	}

	// Update any flying balls this frog is waiting on.
	public void updateFlyingBalls() {
		// Leaving bounds clears the list, which reopens shoot. The position is recomputed each
		// step from the saved launch point, angle and getOffset rather than accumulated.
		for (Ball ball : flyingBalls) {
			ball.addRows(1);

			if (ball.isOutOfBounds()) {
				flyingBalls.clear();
				return;
			}
			// Continue propagating the simulation of any balls in flight
			computePoseAt(ball.getSavedX(), ball.getSavedY(), ball.getAngle(), ball.getOffset(), shotPose);
			ball.moveTo(shotPose);
		}
	}


	/**
	 * hitArea is created by setOrigin (radius 50) and is recentered on the current position at
	 * each call.
	 */
	public boolean containsPoint(float x, float y) {
		hitArea.x = getX();
		hitArea.y = getY();
		return hitArea.contains(x, y);
	}

	public boolean isInHorizontalRange(float x) {
		return x >= horizontalMin && x <= horizontalMax;
	}

	public boolean isInVerticalRange(float y) {
		return y >= verticalMin && y <= verticalMax;
	}




	/**
	 * Does nothing, and sends no event, when both balls share a getRow value or ball 0 carries a
	 * prop. Each ball tweens to the other's position as captured now. The shot sprite stays until
	 * the slower 0.15 s tween's callback, which fires on the engine's default COMPLETE trigger.
	 */
	public void swapLoadedBalls() {
		Ball first = loadedBalls.get(0);
		Ball second = loadedBalls.get(1);

		if ((first.getRow() == second.getRow()) || first.getProp() != Ball.PROP_TYPE.NoProp) {
			return;
		}


		eventListener.onBallsSwapped();
		loadedBalls.set(0, second);
		loadedBalls.set(1, first);

		shotWeapon.setPosition(currentWeapon.getX(), currentWeapon.getY());
		shotWeapon.setRotation(currentWeapon.getRotation());
		currentWeapon = shotWeapon;
		Tween.to(first, 34, 0.08f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(second.getX(), second.getY()).start(tweenManager);
		Tween.to(second, 34, 0.15f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(first.getX(), first.getY()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				currentWeapon = normalWeapon;
				refreshPose(false);
			}
		}).start(tweenManager);
	}



	/**
	 * In horizontal or vertical mode, the tapped x (or y) becomes the frog's position when it is
	 * inside the range. A tap within another circle starts a 1/3 s move and returns with the angle
	 * and pose untouched. Otherwise aimAngle becomes the atan2 angle in degrees plus 90, which
	 * replaces the preset 180 or 90; a tap straight to the right gives 0 + 90 = 90.
	 */
	public void aimAt(Vector3 pos) {

		if (horizontalMode) {
			aimAngle = 180;
			if (isInHorizontalRange(pos.x)) {
				posX = pos.x;
			}

			if (targetCircles.size() > 1) {
				for (int i = 0; i < targetCircles.size(); i++) {
					if (targetCircle != targetCircles.get(i)) {

						// Example: a circle at (100,100) with radius 40 and a tap at (130,120)
						// give offsets −30 and −20, length ≈ 36, so the tap is inside.
						float offsetX = targetCircles.get(i).x - pos.x;
						float offsetY = targetCircles.get(i).y - pos.y;
						float len = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
						if (len <= targetCircles.get(i).radius) {
							targetCircle = targetCircles.get(i);
							animating = true;
							Tween.to(this, FrogAccessor.XY, 1f/3f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(targetCircles.get(i).x, targetCircles.get(i).y).setCallback(new TweenCallback() {
								@Override
								public void onEvent (int type,BaseTween<?> source) {
									if(type == TweenCallback.COMPLETE){
										animating = false;
									}
								}
							}).start(tweenManager);
							return;
						}
					}
				}
			}
			aimAngle = MathUtils.atan2(pos.y - posY, pos.x - posX) * 180f / MathUtils.PI + 90f;

		} else if (verticalMode) {
			aimAngle = 90;
			if (isInVerticalRange(pos.y)) {
				posY = pos.y;
			}

			if (targetCircles.size() > 1) {
				for (int i = 0; i < targetCircles.size(); i++) {
					if (targetCircle != targetCircles.get(i)) {

						float offsetX = targetCircles.get(i).x - pos.x;
						float offsetY = targetCircles.get(i).y - pos.y;
						float len = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
						if (len <= targetCircles.get(i).radius) {
							targetCircle = targetCircles.get(i);
							animating = true;
							Tween.to(this, FrogAccessor.XY, 1f/3f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(targetCircles.get(i).x, targetCircles.get(i).y).setCallback(new TweenCallback() {
								@Override
								public void onEvent (int type,BaseTween<?> source) {
									if(type == TweenCallback.COMPLETE){
										animating = false;
									}
								}
							}).start(tweenManager);
							return;
						}
					}
				}
			}
			aimAngle = MathUtils.atan2(pos.y - posY, pos.x - posX) * 180f / MathUtils.PI + 90f;

		} else {
			if (targetCircles.size() > 1) {
				for (int i = 0; i < targetCircles.size(); i++) {
					if (targetCircle != targetCircles.get(i)) {

						float offsetX = targetCircles.get(i).x - pos.x;
						float offsetY = targetCircles.get(i).y - pos.y;
						float len = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
						if (len <= targetCircles.get(i).radius) {
							targetCircle = targetCircles.get(i);
							animating = true;
							Tween.to(this, FrogAccessor.XY, 1f/3f).ease(aurelienribon.tweenengine.equations.Back.OUT).target(targetCircles.get(i).x, targetCircles.get(i).y).setCallback(new TweenCallback() {
								@Override
								public void onEvent (int type,BaseTween<?> source) {
									if(type == TweenCallback.COMPLETE){
										animating = false;
									}
								}
							}).start(tweenManager);
							return;
						}
					}
				}
			}
			aimAngle = MathUtils.atan2(pos.y - posY, pos.x - posX) * 180f / MathUtils.PI + 90f;
		}
		refreshPose(false);
	}




	/**
	 * Ball 0 goes 30 ahead of the center, or 65 in arrow state; ball 1 goes 20 behind.
	 * forAnim=true skips applyPosition, leaving posX/posY and the sprites unsnapped.
	 */
	public void refreshPose(boolean forAnim) {
		angleOffset = 0;

		//根据frog状态,设置加载点,离轴点,即中间两个球位置.
		if (state==FrogState.arrowState) {
			computeBallPose(posX, posY, 65, ballPose);
		} else if (state==FrogState.lightingState){
			// The new point goes to lightingPose, so ballPose keeps its previous contents for ball
			// 0.
			computeBallPose(posX, posY, 8, lightingPose);
		} else {
			computeBallPose(posX, posY, 30, ballPose);
			angleOffset = 90;
		}

		// Read by shoot in fire state to take the shot angle.
		computeBallPose(posX, posY, 200, farPose);

		ballPose[2] += angleOffset;
		loadedBalls.get(0).rollForward(ballPose);
		// ballPose is reused for ball 1 only after ball 0 has consumed it.
		computeBallPose(posX, posY, -20, ballPose);
		loadedBalls.get(1).rollBackward(ballPose);

		// Aim
		if (weaponBgMain.getX() == currentWeapon.getX() && weaponBgMain.getY() == currentWeapon.getY()) {
			weaponBgMain.setRotation(aimAngle);
		} else if (weaponBgSub.getX() == currentWeapon.getX() && weaponBgSub.getY() == currentWeapon.getY()) {
			weaponBgSub.setRotation(aimAngle);
		}
		currentWeapon.setRotation(aimAngle);
		aimSprite.setRotation(aimAngle - 90);
		if(horizontalMode || targetCircles.size() > 1) {
			aimSprite.setPosition(posX, posY - aimSprite.getHeight() / 2);
		}
		if(verticalMode || targetCircles.size() > 1) {
			aimSprite.setPosition(posX, posY - aimSprite.getHeight() / 2);
		}

		if (!forAnim) {
			applyPosition();
		}

	}

	/**
	 * shootRequested is set even when the guard below refuses the shot.
	 */
	public void shoot() {
		shootRequested = true;
		// Check game and engine state
		if (!animating && engineManager.isActive() && flyingBalls.isEmpty() && canFire) {

			// Action for fire state
			if (state == FrogState.fireState) {

				// Fire state launches no ball. It stores the aim angle in shotPose[2] for the
				// discharge sprite and clears fireReady, which makes isFiring true until
				// renderEffect finishes the animation.
				if (fireReady) {
					if (fireReady) {
						computeBallPose(posX, posY, 200, farPose);
						shotPose[2] = farPose[2];
					}

					stateTime = 0;
					fireReady = false;
					eventListener.onFireShot();
				}

				// Normal action
			} else {
				// Count down arrow count
				if (state == FrogState.arrowState) {
					arrowCount--;
					if (arrowCount < 0) {
						state = FrogState.normalState;
					}
				}
				// The light ball goes with this shot, so the frog is back to normal.
				if (state == FrogState.clearState) {
					state = FrogState.normalState;
				}

				// Add a loaded ball to the fly queue
				Ball flyingBall = loadedBalls.get(0).copy();

				flyingBall.restart();
				flyingBall.saveXY();

				computePoseAt(flyingBall.getSavedX(), flyingBall.getSavedY(), flyingBall.getAngle(), flyingBall.getOffset(), shotPose);
				shotPose[2] -= angleOffset;
				flyingBall.moveTo(shotPose);
				flyingBalls.add(flyingBall);

				// Animate the shooting "recoil"
				orbitRadius = -6;

				shotWeapon.setPosition(currentWeapon.getX(), currentWeapon.getY());
				shotWeapon.setRotation(currentWeapon.getRotation());
				currentWeapon = shotWeapon;
				Tween.to(this, FrogAccessor.SHOOT, 0.12f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0f).setCallback(new TweenCallback() {
					@Override
					public void onEvent (int type,BaseTween<?> source) {
						if(type == TweenCallback.COMPLETE){
							currentWeapon = normalWeapon;
							refreshPose(false);
						}
					}
				}).start(tweenManager);

				// Send frog fire event
				if (flyingBall.isPropBall()) {
					eventListener.onPropBallShot();
				} else if (state == FrogState.arrowState) {
					eventListener.onBallShot();
				} else if (state == FrogState.fireState) {
					eventListener.onFireShot();
				} else {
					eventListener.onBallShot();
				}

				// Replace the first ball. If we are in arrow mode, we replace with an arrow.
				if (state == FrogState.arrowState) {
					loadedBalls.set(0, RollEngine.getBallFromPool(0));
					loadedBalls.get(0).activateProp(Ball.PROP_TYPE.ArrowBall, false, -1);
				} else {
					loadedBalls.set(0, loadedBalls.get(1));
					loadedBalls.set(1,  RollEngine.getBallFromPool(pickRandomBallId()));

					Ball first = loadedBalls.get(0);
					// From here shotPose[2] holds the new ball 0's angle, which isAlignedWith
					// compares against.
					computePoseAt(first.getSavedX(), first.getSavedY(), first.getAngle(), first.getOffset(), shotPose);

					aimSprite.setColor(loadedBalls.get(0).getColor());
				}
				refreshPose(false);

			}
		}
	}

	/**
	 * Normal mode resets both coordinates to the origin; horizontal mode keeps posX; vertical mode
	 * keeps posY; both modes together reset both.
	 */
	private void applyPosition() {
		if (!horizontalMode) {
			posX = originX;
		} else {
			posY = originY;
		}

		if (!verticalMode) {
			posY = originY;
		} else {
			posX = originX;
		}

		if (mainWeaponX != 0 && mainWeaponY != 0) {
			GameMath.setCenter(weaponBgMain, mainWeaponX, mainWeaponY);
		}
		if (subWeaponX != 0 && subWeaponY != 0) {
			GameMath.setCenter(weaponBgSub, subWeaponX, subWeaponY);
		}
		GameMath.setCenter(currentWeapon, posX, posY);

	}

	/**
	 * Needs both batcher and the own batch begun; render passes the same batch for both. While
	 * charging, it draws the weapon, then a looping 64×64 charge frame centered on the frog, and
	 * returns. While discharging, the frame is anchored at its left-middle, so it extends from the
	 * frog along shotPose[2].
	 */
	public void renderEffect(SpriteBatch batcher, float delta) {

		stateTime += delta;


		if (fireReady) {

			// Render the sprites
			if (!verticalMode && !horizontalMode) {
				if (mainWeaponX != 0 && mainWeaponY != 0) {
					weaponBgMain.draw(batch);
				}
				if (subWeaponX != 0 && subWeaponY != 0) {
					weaponBgSub.draw(batch);
				}
			}
			currentWeapon.draw(batch);

			Sprite lightingSpr = (Sprite) chargeAnimation.getKeyFrame(stateTime, fireReady);
			lightingSpr.setSize(64, 64);
			lightingSpr.setOrigin(32, 32);
			lightingSpr.setPosition(posX - 32, posY - 32);
			lightingSpr.setRotation(aimAngle - 90);
			lightingSpr.draw(batcher);
			return;

		} else {
			if (!lightingAnimation.isAnimationFinished(stateTime)) {
				Sprite fireSpr = (Sprite) lightingAnimation.getKeyFrame(stateTime, false);

				fireSpr.setOrigin(0, fireSpr.getHeight() / 2);
				fireSpr.setPosition(posX, posY - fireSpr.getHeight() / 2);
				fireSpr.setRotation(shotPose[2] - 90);
				fireSpr.draw(batcher);
			} else {
				// When the discharge ends, the frog falls back to arrow state if arrows remain,
				// otherwise to normal.
				state = FrogState.normalState;
				if(arrowCount > 0) {
					state = FrogState.arrowState;
				}
				refreshPose(false);
			}
		}

		if (!verticalMode && !horizontalMode) {
			if (mainWeaponX != 0 && mainWeaponY != 0) {
				weaponBgMain.draw(batch);
			}
			if (subWeaponX != 0 && subWeaponY != 0) {
				weaponBgSub.draw(batch);
			}
		}
		currentWeapon.draw(batch);
	}

	/**
	 * Begins and ends batcher itself, so it must not be called while that batch is already
	 * drawing.
	 */
	public void renderAim(SpriteBatch batcher) {
		batcher.begin();

		aimSprite.setOrigin(0, aimSprite.getHeight() / 2);
		aimSprite.draw(batcher);

		batcher.end();
	}

	public void renderWeapons(){
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		if (!verticalMode && !horizontalMode) {
			if (mainWeaponX != 0 && mainWeaponY != 0) {
				weaponBgMain.draw(batch);
			}
			if (subWeaponX != 0 && subWeaponY != 0) {
				weaponBgSub.draw(batch);
			}
		}
		// Ball 1 is drawn before the weapon, so it appears beneath it.
		loadedBalls.get(1).drawWithProp(batch, 0);
		currentWeapon.draw(batch);

		batch.end();
	}

	/**
	 * batchers is indexed by each ball's getRow(), so it needs an entry for every row a ball can
	 * report. In fire state only ball 1 and the effect are drawn.
	 */
	public void render(SpriteBatch[] batchers, float delta) {
		batch.setProjectionMatrix(camera.combined);

		if (glowTimer > 0) {
			glowTimer -= delta;
			renderAim(batch);
		}

		switch (state) {
			case fireState: {
				batchers[loadedBalls.get(1).getRow()].begin();
				{
					loadedBalls.get(1).drawWithProp(batchers[loadedBalls.get(1).getRow()], 0);
				}
				batchers[loadedBalls.get(1).getRow()].end();

				batch.begin();
				renderEffect(batch, delta);
				batch.end();
				break;
			}

			default: {
				renderWeapons();

				Ball ball = loadedBalls.get(0);
				// Balls with a prop or effect sprite are drawn in the frog's own batch; the rest
				// go to their row's batch.
				if (ball.hasPropSprite() || ball.hasEffectSprite()) {
					batch.begin();
					loadedBalls.get(0).drawWithProp(batch, delta);
					batch.end();
				} else {
					batchers[ball.getRow()].begin();
					loadedBalls.get(0).drawWithProp(batchers[ball.getRow()], delta);
					batchers[ball.getRow()].end();
				}

				if(!flyingBalls.isEmpty()) {
					ball = flyingBalls.get(0);
					batchers[ball.getRow()].begin();
					ball.drawWithProp(batchers[ball.getRow()], 0);
					batchers[ball.getRow()].end();
				}
			}
		}
	}

	public Ball getFlyingBall() {
		return (flyingBalls.isEmpty() ? null : (flyingBalls.get(0)));
	}

	/**
	 * True only in the discharge phase of fire state, not while charging.
	 */
	public boolean isFiring() {
		return (state == FrogState.fireState && fireReady == false);
	}

	public void disableShooting() {
		flyingBalls.clear();
		canFire = false;
	}

	/**
	 * Uses the same +90 degree convention as aimAt and compares without wrap-around: shotPose[2]
	 * 100 against a ball at 95 gives delta 5, aligned.
	 */
	public boolean isAlignedWith(Ball pBall) {
		float pAngle = MathUtils.atan2(pBall.getCenterY() - posY, pBall.getCenterX() - posX) * 180f / MathUtils.PI + 90f;
		float delta = shotPose[2] - pAngle;
		if (delta <= 12.0f && delta >= -12.0f) {
			return true;
		}
		return false;
	}

	// Enable shooting.
	public void enableShooting() {
		flyingBalls.clear();
		canFire = true;
	}

	/**
	 * Moves current and origin position together and replaces hitArea, so XY tweens never get
	 * snapped back by applyPosition.
	 */
	public void setOrigin(float x, float y) {
		posX = x;
		posY = y;
		originX = x;
		originY = y;

		hitArea = new Circle(posX, posY, 50f);
	}

	public void setEngineManager(EngineController manager) {
		engineManager = manager;
	}

	private boolean hasColorBall(int colorId) {
		for (RollEngine engine : EngineController.getEngines()) {
			if (engine.haveColorBall(colorId))
				return true;
		}

		return false;
	}

	/**
	 * Each engine with balls contributes one random copy id, and one of those is chosen uniformly.
	 * If engine A has balls and B is empty, A's sample is returned.
	 */
	private int pickRandomBallId() {

		ArrayList<Integer> pickList = new ArrayList<Integer>();
		for (RollEngine engine : EngineController.getEngines()) {
			if (engine.getBallsNumber() > 0) {
				pickList.add(engine.getBallsCopyId(random.nextInt(engine.getBallsNumber())));
			}
		}
		if (pickList.size() > 0) {
			return pickList.get(random.nextInt(pickList.size()));
		}

		/* Fallback color id when no engine has balls */
		return 0;
	}

	/**
	 * Only in normal state. It replaces each loaded ball whose getRow value no engine reports
	 * through haveColorBall, then re-places both.
	 */
	public void reloadBalls() {
		if (state == FrogState.normalState) {
			//检测当前填充的球颜色是否已经存在于 engine
			if (!hasColorBall(loadedBalls.get(0).getRow())) {
				Ball ball = RollEngine.getBallFromPool(pickRandomBallId());
				ball.setX(posX);
				ball.setY(posY);
				loadedBalls.set(0, ball);
			}
			if (!hasColorBall(loadedBalls.get(1).getRow())) {
				Ball ball = RollEngine.getBallFromPool(pickRandomBallId());
				ball.setX(posX);
				ball.setY(posY);
				loadedBalls.set(1, ball);
			}
			refreshPose(false);
		}
	}

	public void activateClear() {
		if(isNotFiring()) {
			state = FrogState.clearState;
			loadedBalls.get(0).activateProp(Ball.PROP_TYPE.LightBall, true, -1);
			refreshPose(false);
		}
	}

	public boolean isNotFiring() {
		return (state != FrogState.fireState);
	}

	/**
	 * Setting fireReady after refreshPose makes renderEffect show the charge loop until shoot
	 * starts the discharge.
	 */
	public void activateFire() {
		if(isNotFiring()) {
			state = FrogState.fireState;
			refreshPose(false);

			fireReady = true;
		}
	}

	public void activateArrow() {
		if(isNotFiring()) {
			state = FrogState.arrowState;
			loadedBalls.get(0).activateProp(Ball.PROP_TYPE.ArrowBall, true, -1);

			arrowCount = 5;
			refreshPose(false);
		}
	}

	/**
	 * Unlike the other activations, which only exclude fire state, this one requires normal state.
	 */
	public void activateUniversal() {
		if(state == FrogState.normalState) {
			loadedBalls.get(0).activateProp(Ball.PROP_TYPE.UniversalProp, true, -1);
			refreshPose(false);
		}
	}

	// Show the aim sprite for a while.
	public void startGlow() {
		// render subtracts each frame's delta, so the aim sprite shows for 10 units of delta time.
		glowTimer = 10;
		refreshPose(false);
	}

	public void stop() {
		disableShooting();
		canFire = false;
		stopped = true;
	}

	public void dispose() {
		batch.dispose();
		shapeRenderer.dispose();
	}

	public float getOrbitRadius() {
		return orbitRadius;
	}

	/**
	 * Shifts posX/posY by radius along the aim. refreshPose then places the balls from the shifted
	 * point, and applyPosition restores whichever coordinates the current mode pins to the origin.
	 */
	public void setOrbitRadius(float radius) {
		orbitRadius = radius;

		computePoseAt(posX, posY, aimAngle, orbitRadius, rotatePose);
		posX = rotatePose[0];
		posY = rotatePose[1];

		GameMath.setCenter(currentWeapon, rotatePose[0], rotatePose[1]);
		refreshPose(false);
	}
	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	/**
	 * Values of 100 or less turn the mode off. With posX 80 and max 400, the allowed x range
	 * becomes 80..400.
	 */
	public void startHorizontalAim(float max) {
		if(max > 100) {
			horizontalMode = true;
			aimAngle = 180;
			horizontalMax = max;
			horizontalMin = posX;
		} else {
			horizontalMode = false;
		}
	}

	public void startVerticalAim(float max) {
		if(max > 100) {
			verticalMode = true;
			aimAngle = 90;
			verticalMax = max;
			verticalMin = posY;
		} else {
			verticalMode = false;
		}
	}
	//根据点击点设置 马亚位置
	public void addTarget(float x, float y) {
		// First call: the main background takes the frog's position. Later calls: the sub
		// background takes the tapped point, and the counter resets to 0, then increments to 1.
		// From the second call on, every call moves the sub background.
		if(circleCount == 0) {
			mainWeaponX = posX;
			mainWeaponY = posY;
		} else if(circleCount == 1) {
			subWeaponX = x;
			subWeaponY = y;
			circleCount = 0;
		}
		targetCircles.add(new Circle(x, y, 40f));
		if(targetCircles.size() > 1) {
			horizontalMode = false;
		}
		targetCircle = targetCircles.get(0);
		circleCount++;
	}

}
