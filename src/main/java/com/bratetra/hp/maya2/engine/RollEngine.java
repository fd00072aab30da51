/*
 * Runs one chain of colored balls along a rail whose points are addressed by integer frame index.
 * update advances a state held by the EngineController: it rolls the chain in, pushes it forward
 * at a phase-dependent rate, pulls it back, rolls it out, or plays the title and success
 * animations. Shots from the frog are tested against the chain and either inserted with a tween or
 * used to remove balls through blastRemoveBalls, which returns balls to static per-row pools. Gaps
 * whose two ends share a row become PowerBall entries, which bufferAndComboDriver closes frame by
 * frame, firing a combo match when the ends meet.
 */
package com.bratetra.hp.maya2.engine;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.ball.Ball.PROP_TYPE;
import com.bratetra.hp.maya2.ball.BallPool;
import com.bratetra.hp.maya2.ball.BallTweenAccessor;
import com.bratetra.hp.maya2.ball.BallTweenCallback;
import com.bratetra.hp.maya2.effects2.EffectHandler;
import com.bratetra.hp.maya2.event.BallEventGenerator;
import com.bratetra.hp.maya2.event.BallEventListener;
import com.bratetra.hp.maya2.frog.Frog;
import com.bratetra.hp.maya2.event.GameEventListener;
import com.bratetra.hp.maya2.tool.AnimatedSprite;
import com.bratetra.hp.maya2.tool.CompletionListener;
import com.bratetra.hp.maya2.tool.GameMath;
import com.bratetra.hp.maya2.tool.PoolableSprite;
import com.bratetra.hp.maya2.tool.SpriteLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Registers itself with its own BallEventGenerator in the constructor, so the prop events below
 * land on this chain.
 */
public class RollEngine implements BallEventListener
{

	/**
	 * Set through stateListen; only the GameOverState branch of engineDriver calls it.
	 */
	private Game2 listen;

	/**
	 * Chain order runs from the track start. Element 0 is the rearmost ball with the lowest frame,
	 * and new balls are added at the front. The last element leads, and normalDriver checks it for
	 * OverState.
	 */
	private LinkedList<Ball> balls = new LinkedList<Ball>();

	public enum EngineState
	{
		/**
		 * engineDriver switches on these values. GamePassState has no case of its own, so it runs
		 * the default normal roll.
		 */
		TitleState, InitState, NormalState, SlowState, FastState, PauseState, BackState, OverState, SuccessState, GameOverState, GamePassState
	}

	// ---------Resources---------//
	private TrackRenderer rail;
	private Frog frog;
	private GameEventListener gameSound;
	/**
	 * Every read and write of the engine state in this class goes through this controller.
	 */
	private EngineController bridge;
	/**
	 * A new ShotCounter built from the constructor argument. It counts the balls produced, and
	 * isReached stops production.
	 */
	private ShotCounter param;
	// ---------Resources--end-----//

	private LinkedList<Ball> bufferingBallsList = new LinkedList<Ball>();

	public static final int STAR_NUM = 12;

	/**
	 * Reused x, y and angle triple that addBallToList passes to applyPosition.
	 */
	private float[] shootedBallAdjust = new float[3];

	/**
	 * After the constructor runs, star 6 to star 11 are copies of star 5 down to star 0.
	 */
	private Sprite[] stars = new Sprite[STAR_NUM];
	/**
	 * Rail frame of each star, kept so render can decide which layer draws it.
	 */
	private int[] starPos = new int[STAR_NUM];

	/**
	 * switchToNormal uses this as a decay window. update also uses it to push engineUpdateTime
	 * below zero after a focus.
	 */
	public static final float SWITCH_NORMAL_TIME = 0.2f;
	// ----------Utils--------------//

	private static BallPool[] ballsPool = new BallPool[6];

	/**
	 * Scratch vectors reused by crossRail on every step, so the segment test allocates nothing.
	 */
	private Vector2 pointbegin = new Vector2();
	private Vector2 pointend = new Vector2();
	private Vector2 shootedbegin = new Vector2();
	private Vector2 shootedend = new Vector2();

	// ----------Params------//
	private float engineUpdateTime = 0;
	/**
	 * Countdown started by switchToNormal. While it is positive, normalDriver adds switchTime /
	 * SWITCH_NORMAL_TIME seconds to its step threshold; at 0.1 s left the threshold grows by 0.5
	 * s.
	 */
	private float switchTime = 0;
	/**
	 * Picks which chain ball receives a prop in the event callbacks.
	 */
	private Random random = new Random();

	private boolean haveBomb = false;
	private Ball bombBall = null;

	/**
	 * Pairs the two ends of a same-row gap. firstBall is the rear end (lower frame) and secondBall
	 * is the front end, which bufferAndComboDriver pulls back 12 frames per burn tick.
	 */
	private class PowerBall
	{
		Ball firstBall;
		Ball secondBall;
		/**
		 * Combo depth. It is passed to blastBall and the pop effects when the gap closes.
		 */
		int layer = 0;

		/**
		 * Cleared once the gap has closed and been matched. bufferAndComboDriver drops inactive
		 * entries after its loop, and addBallToBackPowerBallList sets the flag again when it
		 * reuses an entry.
		 */
		boolean active = true;
		private boolean longGap = false;

		public PowerBall(Ball first, Ball second, int layer)
		{
			this.firstBall = first;
			this.secondBall = second;
			this.layer = layer;
			// Gaps wider than 54 frames, one and a half BALL_SPACING steps, get a follow-up burn
			// pull after scoring.
			if (Math.abs(firstBall.getIndex() - secondBall.getIndex()) > 54)
			{
				longGap = true;
			}
		}

		public boolean isLongGap()
		{
			return longGap;
		}

		/**
		 * True when secondBall is at the head of the chain, or when it and the ball before it pass
		 * sameRow. bufferAndComboDriver treats this as the moment the gap has closed.
		 */
		public boolean isContinuationStart()
		{
			int index = balls.indexOf(secondBall);
			if (index <= 0) return true;

			Ball first = balls.get(index - 1);
			return first.sameRow(secondBall);
		}

	}

	/**
	 * Open gaps still being closed. Entries that name a removed ball are purged in
	 * blastRemoveBalls and clearAllBall.
	 */
	private LinkedList<PowerBall> powerBallList = new LinkedList<RollEngine.PowerBall>();

	/**
	 * Title animation timing. starSumStep is the lead star's frame, advanced by starStep (30) on
	 * each tick, and star i trails it by 30 * i frames.
	 */
	private float starTime = 0;
	private int starStep = 30;
	private int starSumStep = 0;

	private float scoreTime = 0;
	private static final float scoreStep = 1f / 11;
	/**
	 * Frame of the success score walker. During play, update copies the lead ball's index into it,
	 * so the success animation starts where the chain ended.
	 */
	private int lastPos = 0;

	/**
	 * Runs the insertion tweens started in addBallToList. normalDriver and dispose kill them all.
	 */
	private TweenManager manager;

	/**
	 * produceSuccessScoreAnimation moves lastPos past the last anchor at the same moment it sets
	 * GamePassState.
	 */
	public boolean successAnimationFinish()
	{
		return lastPos > rail.getAnchorCount();
	}

	/**
	 * The static ball pools must be filled by resetBallPool before this runs, because initBalls
	 * obtains balls from them.
	 */
	public RollEngine(TrackRenderer rail, Frog frog, GameEventListener gameSound, EffectHandler trigger, EngineController controller, ShotCounter param, Sprite starSprite)
	{
		this.rail = rail;
		this.frog = frog;
		this.gameSound = gameSound;
		this.effectHandler = trigger;
		this.yieldProp = new BallEventGenerator();
		this.yieldProp.setListener(this);
		this.bridge = controller;

		this.param = new ShotCounter(param);

		for (int i = 0; i < STAR_NUM; i++)
		{
			// Cuts star i from a strip of 27-pixel cells, at x = 27 * i.
			stars[i] = new Sprite(starSprite, i * 27, 0, 27, 27);
			stars[i].setSize(27f, 27f);
		}

		// the second half of the stars mirrors the first half
		for (int i = 6; i < STAR_NUM; i++)
		{
			stars[i] = new Sprite(stars[STAR_NUM - i - 1]);
			stars[i].setSize(27f, 27f);
		}

		manager = new TweenManager();
		// The tween engine keeps accessor registration globally per class, so every engine
		// registers the same accessor again.
		Tween.registerAccessor(Ball.class, new BallTweenAccessor());

		initBalls();
	}

	public static final int POOL_SIZE = 100;
	private final static Random randomBall = new Random();
	/**
	 * A precomputed sequence of colors. With resetBallRandomPool called at init and reset, the
	 * chain's colors repeat every 100 draws.
	 */
	private int[] ballPool = new int[POOL_SIZE];
	private int ballPoolIndex = 0;

	public void resetBallRandomPool()
	{
		for (int i = 0; i < POOL_SIZE; i++)
			ballPool[i] = randomBall.nextInt(Ball.colorCount);
		ballPoolIndex = 0;
	}

	/**
	 * Wraps around, so draw 101 returns the same color as draw 1.
	 */
	public int randomBall()
	{

		if (ballPoolIndex >= POOL_SIZE) ballPoolIndex = 0;

		return ballPool[ballPoolIndex++];
	}

	/**
	 * Builds one pool per row, 0 to 5, and prefills each with 20 balls of that row. The array is
	 * static, so every engine shares these pools.
	 */
	public static void resetBallPool()
	{
		for (int i = 0; i < ballsPool.length; i++)
		{
			if (ballsPool[i] != null) ballsPool[i].clear();
			ballsPool[i] = new BallPool(i);
			for (int j = 0; j < 20; j++)
			{
				ballsPool[i].free(new Ball(i, 0));
			}
		}
	}

	/**
	 * id is a row and must be 0 to 5.
	 */
	public static Ball getBallFromPool(int id)
	{
		return ballsPool[id].obtain();
	}

	public void stateListen(Game2 stateListen)
	{
		this.listen = stateListen;
	}

	public void setBlastTrigger(EffectHandler trigger)
	{
		this.effectHandler = trigger;
	}

	private void initBalls()
	{
		resetBallRandomPool();
		for (int i = 0; i < param.getInterval(); i++)
		{
			Ball ball = ballsPool[randomBall()].obtain();
			// Starts the whole chain behind the track start, at negative indices, so InitState
			// rolls it in; with interval 10 and spacing 36 the first ball sits at -360.
			int pos = (i) * Ball.BALL_SPACING - param.getInterval() * Ball.BALL_SPACING;
			ball.setIndex(pos);
			balls.add(ball);
		}

		// Counts the initial balls as already produced toward param's total.
		param.setCount(param.getInterval());
	}

	/**
	 * Tests whether the shot ball's travel segment, from its current to its saved position,
	 * crosses a rail segment between frames start and end, walking in BALL_SPACING steps. With
	 * start 100, end 200 and spacing 36, the segments tested are 100 to 136 and 136 to 172. The
	 * method returns false at once if the ball's own index lies inside the range, and also when a
	 * step begins before frame 0 or would read past the last anchor. A crossing marks the ball
	 * done.
	 */
	private boolean crossRail(int start, int end, Ball tempBall)
	{
		if (tempBall.getIndex() >= start && tempBall.getIndex() <= end) return false;

		ArrayList<float[]> rails = rail.getAnchors();
		int stopIndex = rail.getAnchorCount();
		for (int i = start; i < end - Ball.BALL_SPACING; i += Ball.BALL_SPACING)
		{
			if (i < 0 || i > stopIndex || i + Ball.BALL_SPACING > stopIndex) return false;
			pointbegin.x = rails.get(i)[0];
			pointbegin.y = rails.get(i)[1];

			pointend.x = rails.get(i + Ball.BALL_SPACING)[0];
			pointend.y = rails.get(i + Ball.BALL_SPACING)[1];

			shootedbegin.x = tempBall.getX();
			shootedbegin.y = tempBall.getY();

			shootedend.x = tempBall.getSavedX();
			shootedend.y = tempBall.getSavedY();

			if (GameMath.segmentsIntersect(pointbegin, pointend, shootedbegin, shootedend))
			{
				tempBall.markDone();
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks each neighbouring pair of chain balls for which missesBall holds, and runs crossRail
	 * over the frames between them. It stops at the first crossing and marks the shot ball
	 * finished.
	 */
	private boolean isGapRail(Ball ball)
	{
		Ball firstBall = null;
		boolean finished = false;
		for (int i = 0; i < balls.size(); i++)
		{
			Ball tempBall = balls.get(i);
			// The first iteration only seeds firstBall.
			if (!finished)
			{
				finished = true;
				firstBall = tempBall;
				continue;
			}
			if (tempBall.missesBall(firstBall))
			{
				boolean gap = crossRail(firstBall.getIndex(), tempBall.getIndex(), ball);
				if (gap)
				{
					ball.markFinished();
					return true;
				}
			}
			firstBall = tempBall;
		}
		return false;
	}

	/**
	 * Order matters here. Props fire and the event generator sees the balls while they are still
	 * in the chain. The balls are then removed and bombs cleared, the pop effect starts, every
	 * tracking list drops them, and only then are they returned to their pools. The caller's list
	 * is empty on return.
	 */
	private void blastRemoveBalls(LinkedList<Ball> blastBalls, boolean launch, final int layer)
	{
		updateEngineState(blastBalls);
		this.yieldProp.updateBalls(blastBalls);

		for (int i = 0; i < blastBalls.size(); i++)
		{
			Ball b = blastBalls.get(i);
			balls.remove(b);
		}

		for (int i = 0; i < blastBalls.size(); i++)
		{
			Ball blastBall = blastBalls.get(i);
			if (blastBall.isBomb())
			{
				gameSound.playBlast();
				bridge.clearBombs(blastBall);
			}
		}

		if (!blastBalls.isEmpty())
		{
			effectHandler.showPopEffects(blastBalls, layer, launch, new CompletionListener()
			{

				@Override
				public void onComplete(int score)
				{
					// The value handed to onComplete, plus one, becomes the layer of power balls
					// rebuilt from every same-row gap still in the chain.
					addNewBackPowerBall(null, null, score);
					updateFrog();

				}
			});
		}

		// Burn entries and power balls that name a removed ball go with it, so no pooled ball is
		// still tracked when the chain reuses it.
		bufferingBallsList.removeAll(blastBalls);
		Iterator<PowerBall> tracked = powerBallList.iterator();
		while (tracked.hasNext())
		{
			PowerBall p = tracked.next();
			if (blastBalls.contains(p.firstBall) || blastBalls.contains(p.secondBall)) tracked.remove();
		}

		for (int i = 0; i < blastBalls.size(); i++)
		{
			Ball b = blastBalls.get(i);
			ballsPool[b.getRow()].free(b);
		}

		blastBalls.clear();
	}

	/**
	 * Adds every chain ball of the hit ball's row that has an index, the hit ball included.
	 */
	private void clearAllSameBall(Ball tempBall, LinkedList<Ball> blastBalls)
	{
		for (int i = 0; i < balls.size(); i++)
		{
			Ball b = balls.get(i);
			if (b.getRow() == tempBall.getRow())
			{
				if (b.hasIndex() == false) continue;
				blastBalls.add(b);
			}
		}

	}

	/**
	 * Returns non-null when the shot is taken up. Clear-all, light and arrow shots return it on a
	 * hit, and a normal shot returns the inserted ball. Stone and hide shots always return null,
	 * even after removing balls. A miss returns null, as does a normal shot whose only hits fall
	 * in covered ranges.
	 */
	private Ball checkCollisionBalls(Ball shootedBall)
	{
		if (shootedBall == null) return shootedBall;

		if (shootedBall.isClearAll() || shootedBall.isLightBall())
		{
			LinkedList<Ball> blastBalls = new LinkedList<Ball>();
			for (int i = 0; i < balls.size(); i++)
			{
				Ball collisionBall = balls.get(i);
				if (shootedBall.hitsArrow(collisionBall))
				{
					clearAllSameBall(collisionBall, blastBalls);
					if (!blastBalls.isEmpty())
					{
						gameSound.playLightning();
						blastRemoveBalls(blastBalls, true, 0);

					}
					// Re-enables the frog's shooting for the next ball.
					nextBallBegin();
					return shootedBall;
				}
			}

		} else if (shootedBall.isArrow())
		{
			LinkedList<Ball> blastBalls = new LinkedList<Ball>();
			for (int i = 0; i < balls.size(); i++)
			{
				Ball collisionBall = balls.get(i);
				if (shootedBall.hitsArrow(collisionBall))
				{
					blastBalls.add(collisionBall);
					blastRemoveBalls(blastBalls, true, 0);
					nextBallBegin();
					gameSound.playArrowHit();
					return shootedBall;

				}
			}
			return null;
		} else if (shootedBall.isStone() || shootedBall.isHideBall())
		{
			LinkedList<Ball> blastBalls = new LinkedList<Ball>();
			for (int i = 0; i < balls.size(); i++)
			{
				Ball collisionBall = balls.get(i);
				if (shootedBall.collidesWith(collisionBall))
				{
					blastBalls.add(collisionBall);
				}
			}
			if (!blastBalls.isEmpty())
			{
				gameSound.playBlast();
			}
			blastRemoveBalls(blastBalls, true, 0);
			return null;

		} else
		{
			for (int i = 0; i < balls.size(); i++)
			{
				Ball collisionBall = balls.get(i);
				if (shootedBall.hitsArrow(collisionBall))
				{
					// The two candidate slots lie one spacing on either side of the hit ball. With
					// the hit ball at frame 500 and spacing 36, the candidates are 464 and 536.
					// The 99999 default keeps an off-rail side from winning.
					int nextIndex = collisionBall.getIndex() - Ball.BALL_SPACING;
					int afterIndex = collisionBall.getIndex() + Ball.BALL_SPACING;

					float distNext = 99999f;
					float distAfter = 99999f;

					if (nextIndex >= 0)
					{
						float[] nextPos = rail.getAnchor(nextIndex);
						distNext = shootedBall.distanceToPoint(nextPos);
					}

					if (afterIndex < rail.getAnchors().size())
					{
						float[] afterPos = rail.getAnchor(afterIndex);
						distAfter = shootedBall.distanceToPoint(afterPos);
					}

					// A tie goes to the rear side. There the shot takes the hit ball's own frame
					// (500 in the example) and list position i, and pushing later opens the space.
					if (distAfter < distNext)
					{

						// A slot inside a covered range is skipped, and the search moves on to the
						// next chain ball.
						if (!isTopLayer(afterIndex)) continue;

						shootedBall = addBallToList(i + 1, shootedBall, afterIndex, collisionBall, false, rail.getAnchor(afterIndex));
					} else
					{
						if (!isTopLayer(collisionBall.getIndex())) continue;

						shootedBall = addBallToList(i, shootedBall, collisionBall.getIndex(), collisionBall, true, rail.getAnchor(collisionBall.getIndex()));
					}

					return shootedBall;
				}
			}
		}
		return null;
	}

	/**
	 * Returns false when index falls inside any inclusive [start, end] pair from rail.getRanges().
	 * With ranges {100, 200}, frame 150 is not top layer but frame 201 is.
	 */
	public boolean isTopLayer(int index)
	{
		ArrayList<int[]> ranges = rail.getRanges();
		for (int i = 0; i < ranges.size(); i++)
		{
			if (index >= ranges.get(i)[0] && index <= ranges.get(i)[1]) return false;
		}
		return true;
	}

	protected void updateFrog()
	{
		frog.reloadBalls();

	}

	private void updateBallPosition(Ball ball)
	{
		float[] pos = rail.getAnchor(ball.getIndex());
		ball.applyPosition(pos);

	}

	// shifts startBall by offset, then moves the following balls to keep them spaced
	private Ball pushBalls(Ball startBall, int offset, LinkedList<Ball> rollBalls)
	{
		if (startBall == null) return null;

		boolean first = true;
		Ball lastBall = null;

		int startIndex = rollBalls.indexOf(startBall);
		int gap = Ball.BALL_SPACING;
		if (startIndex >= 0)
		{
			lastBall = startBall;

			for (int i = startIndex; i < rollBalls.size(); i++)
			{
				Ball b = rollBalls.get(i);
				if (b.isFrozen()) return null;

				if (first)
				{
					b.shiftFrames(offset);
					updateBallPosition(b);
					first = false;
				} else
				{
					int cap = b.getIndex() - lastBall.getIndex();
					if (cap == gap) return b;

					if (cap < gap)
					{
						offset = gap - cap;
						b.shiftFrames(offset);
						updateBallPosition(b);

					} else if (cap > gap)
					{
						int res = gap - cap;

						if (Math.abs(res) > Math.abs(offset)) return b;
						offset = res;
						b.shiftFrames(offset);
						updateBallPosition(b);

					} else
					{
						b = lastBall;
					}

				}
				lastBall = b;
			}
		}

		return null;
	}

	// pull until startBall met first ball of list
	private Ball pullBalls(Ball startBall, int offset, LinkedList<Ball> rollBalls)
	{
		// The sign of offset is dropped, so callers may pass either a signed shift or an amount.
		if (startBall == null || offset == 0) return null;

		if (offset < 0)
		{
			offset = (-1) * offset;
		}

		int startIndex = rollBalls.indexOf(startBall);
		if (startIndex >= 0)
		{
			Ball lastBall = null;
			// Forward pass: each later ball is shifted back by its rowDiff from the ball before
			// it. The pass stops at a frozen ball, at a non-positive rowDiff, or when the rowDiff
			// exceeds the remaining offset by 2 or more; the offset then becomes the last rowDiff
			// moved.
			for (int i = startIndex; i < rollBalls.size(); i++)
			{
				Ball b = rollBalls.get(i);
				if (b.isFrozen()) break;

				if (lastBall == null)
				{
					updateBallPosition(b);
				} else
				{
					int gap = b.rowDiff(lastBall);
					if ((offset > 0 && gap - offset >= 2) || gap <= 0)
					{
						break;
					}
					b.shiftFrames(gap * (-1));
					updateBallPosition(b);
					offset = gap;
				}
				lastBall = b;
			}

			lastBall = null;

			// Backward pass: earlier balls are shifted by their negative rowDiff toward the start
			// ball. The rearmost ball is returned only if the pull reaches list position 0;
			// bufferAndComboDriver reads that as a focus.
			for (int i = startIndex; i >= 0; i--)
			{
				Ball b = rollBalls.get(i);
				if (b.isFrozen()) return null;

				if (lastBall == null)
				{
					updateBallPosition(b);
				} else
				{
					int gap = lastBall.rowDiff(b);
					if (gap >= 0)
					{
						return null;
					}
					b.shiftFrames(gap);
					updateBallPosition(b);

					if (i == 0)
					{
						return b;
					}
				}
				lastBall = b;
			}
		}

		return null;
	}

	/**
	 * Walks forward while consecutive balls pass sameRow, and returns the last ball of that run.
	 * The given ball is returned when no such neighbour exists.
	 */
	private Ball getContinuationLast(Ball b)
	{
		int index = balls.indexOf(b);
		index += 1;
		Ball newBall = b;
		while (index < balls.size())
		{
			Ball tempBall = balls.get(index);
			if (!tempBall.sameRow(newBall)) break;
			index += 1;
			newBall = tempBall;
		}

		return newBall;
	}

	/**
	 * Mirror of getContinuationLast: walks back to the first ball of the sameRow run.
	 */
	private Ball getContinuationFirst(Ball b)
	{
		int index = balls.indexOf(b);
		index -= 1;
		Ball newBall = b;
		while (index >= 0)
		{
			Ball tempBall = balls.get(index);
			if (!tempBall.sameRow(newBall)) break;
			index -= 1;
			newBall = tempBall;
		}

		return newBall;
	}

	/**
	 * Once the count is reached, success waits for this chain to be empty. On levels above 1 it
	 * also waits until every engine from EngineController.getEngines() reports isSuccess.
	 */
	private void produceBalls()
	{
		if (!bridge.isPlaying()) return;

		if (param.isReached())
		{
			if (!balls.isEmpty())
			{
				return;
			}
			if (param.getLevel() > 1)
			{
				for (RollEngine engine : EngineController.getEngines())
				{
					if (!engine.isSuccess()) return;
				}
			}
			bridge.setState(EngineState.SuccessState);
			return;
		}

		if (balls.isEmpty())
		{
			balls.addFirst(ballsPool[randomBall()].obtain());
			updateBallPosition(balls.getFirst());
			param.increment();

		} else
		{
			Ball b = balls.getFirst();
			// A rear ball more than one spacing in lets a new ball in, and that ball keeps the
			// index the pooled ball already has. A rear ball between 0 and one spacing gets a new
			// ball exactly one spacing behind it; from 20 that is -16. A rear ball at a negative
			// index adds nothing.
			if (b.getIndex() > Ball.BALL_SPACING)
			{
				balls.addFirst(ballsPool[randomBall()].obtain());
				updateBallPosition(balls.getFirst());
				param.increment();
			} else if (b.getIndex() >= 0)
			{
				Ball newball = ballsPool[randomBall()].obtain();
				newball.setIndex(b.getIndex() - Ball.BALL_SPACING);
				balls.addFirst(newball);
				updateBallPosition(balls.getFirst());
				param.increment();
			}
		}

	}

	public void switchToNormal()
	{
		switchTime = SWITCH_NORMAL_TIME;
	}

	/**
	 * Steps the chain each time engineUpdateTime passes the phase's interval. status selects the
	 * phase: 0 normal, 1 slow, 3 fast.
	 */
	private void normalDriver(float delta, int status)
	{
		if (balls.isEmpty()) return;

		this.engineUpdateTime += delta;

		Ball continuationFirst = balls.get(0);
		// The phase is chosen by the frame of the last ball in the rearmost same-row run, not by
		// the lead ball.
		Ball last = getContinuationLast(continuationFirst);
		EngineParams conf = this.rail.selectPhase(last.getIndex(), status);

		float offset = conf.getOffset();
		int offsetFrames = conf.getSteps();
		if (switchTime > 0)
		{
			this.switchTime -= delta;
			offset += switchTime / SWITCH_NORMAL_TIME;
		}
		if (this.engineUpdateTime > offset)
		{
			this.engineUpdateTime = 0.0f;
			// Only the rearmost run is pushed. pushBalls stops where spacing is already exact or a
			// gap is too wide to close, so balls beyond that point hold still.
			pushBalls(continuationFirst, offsetFrames, balls);

			if (balls.getLast().getIndex() > rail.getAnchorCount())
			{
				bridge.setState(EngineState.OverState);
				frog.stop();
				manager.killAll();

			}
		}
	}

	/**
	 * Paces itself with the phase for status 2 through the rear ball's tickRoll. Each tick shifts
	 * every ball by the rear ball's getPoints, up to the first frozen ball.
	 */
	private void backDriver(float delta)
	{
		Ball first = balls.get(0);
		first.applyConfig(rail.selectPhase(0, 2));
		if (!first.tickRoll(delta))
		{
			return;
		}

		for (int i = 0; i < balls.size(); i++)
		{
			Ball b = balls.get(i);
			if (b.isFrozen()) return;

			b.shiftFrames(first.getPoints());
			updateBallPosition(b);
		}
	}

	/**
	 * On each roll tick, paced by the phase for status 4, every ball in the list moves 18 frames,
	 * half of a 36-frame spacing. InitState uses this to roll the chain in and OverState to roll
	 * it out.
	 */
	private boolean forwardDriver(float delta, LinkedList<Ball> rollBalls)
	{
		if (rollBalls.isEmpty()) return false;
		Ball first = rollBalls.get(0);
		first.applyConfig(rail.selectPhase(0, 4));
		if (first.tickRoll(delta))
		{
			for (int i = 0; i < rollBalls.size(); i++)
			{
				Ball b = rollBalls.get(i);
				b.shiftFrames(18);
				updateBallPosition(b);
			}

			return true;
		}

		return false;
	}

	private boolean forwardStarDriver(float delta)
	{
		starTime += delta;
		// Each time more than 0.018 s has gathered, the stars advance 30 frames. The animation
		// ends once the lead star is more than 200 frames past the last anchor.
		if (starTime > 0.018181818f)
		{
			starTime = 0;
			starSumStep += starStep;
			for (int i = 0; i < STAR_NUM; i++)
			{
				float[] pos = this.rail.getAnchor(starSumStep - starStep * i);
				GameMath.setCenter(stars[i], pos[0], pos[1]);
				starPos[i] = starSumStep - starStep * i;
			}
			if (starSumStep - 200 > rail.getAnchorCount()) return true;
		}
		return false;
	}

	/**
	 * Every 1/11 s the walker moves 72 frames and shows a 100-point score at that anchor. From a
	 * lead at 1000 with 1300 anchors, scores appear at 1072, 1144, 1216 and 1288, and at 1360 the
	 * state becomes GamePassState.
	 */
	private void produceSuccessScoreAnimation(float delta)
	{
		scoreTime += delta;
		if (scoreTime > scoreStep)
		{
			scoreTime = 0;
			lastPos += 72;
			if (lastPos > rail.getAnchorCount())
			{
				bridge.setState(EngineState.GamePassState);
			} else
			{
				float[] pos = this.rail.getAnchor(lastPos);
				effectHandler.showScore(100, pos[0], pos[1]);
				gameSound.playScore();
			}
		}

	}

	private void engineDriver(float delta)
	{

		switch (bridge.getState())
		{
			case TitleState:
				if (forwardStarDriver(delta))
				{
					bridge.setState(EngineState.InitState);
					gameSound.playStart();
				}
				break;

			case InitState:
				if (forwardDriver(delta, balls))
				{
					// InitState ends only when the rearmost ball has reached frame 0, so the whole
					// chain is on the rail.
					if (balls.getFirst().getIndex() >= 0)
						bridge.setState(EngineState.NormalState);

				}
				break;
			case NormalState:
				normalDriver(delta, 0);
				break;
			case SlowState:
				normalDriver(delta, 1);
				break;
			case FastState:
				normalDriver(delta, 3);
				break;
			case PauseState:

				break;
			case BackState:
				backDriver(delta);
				break;
			case OverState:
				if (forwardDriver(delta, balls))
				{
					// The game-over animation ends when the rearmost ball has left the rail.
					if (balls.getFirst().getIndex() > rail.getAnchorCount()) bridge.setState(EngineState.GameOverState);
				}
				break;
			case SuccessState:
				produceSuccessScoreAnimation(delta);
				break;
			case GameOverState:
				listen.showGameOver();
				break;
			default:
				normalDriver(delta, 0);
				break;
		}
	}

	// returns true means ball focus with the next ball of first ball
	public boolean bufferAndComboDriver(float delta)
	{
		boolean pulled = false;

		// detect the same color focus effect
		for (int i = 0; i < bufferingBallsList.size(); i++)
		{
			// pulled is also set whenever the chain's rear ball is itself in the burn list.
			if (bufferingBallsList.get(i).equals(balls.peekFirst()))
			{

				pulled = true;
			}
		}

		for (int i = 0; i < bufferingBallsList.size(); i++)
		{
			Ball b = bufferingBallsList.get(i);
			int offset = b.getBurnOffset();
			// A burning ball is shifted by its burn offset without any neighbour check, then
			// pullBalls drags the balls around it to follow.
			if (b.tickBurn(delta, offset))
			{
				int fixOffset = forceBackBall(b, offset, balls);
				Ball ball = pullBalls(b, fixOffset, balls);

				if (ball != null && ball.equals(balls.getFirst()))
				{
					pulled = true;
				}
			}

			// A burned-out entry starts the eased return to normal speed. break ends this pass,
			// since the removal shifts later indices.
			if (b.isBurnedOut())
			{
				bufferingBallsList.remove(b);
				switchToNormal();
				break;
			}
		}

		for (int i = 0; i < powerBallList.size(); i++)
		{
			PowerBall powerBall = powerBallList.get(i);
			Ball second = powerBall.secondBall;
			// backBall clamps the 12-frame pull so the front end stops against its predecessor
			// instead of passing it.
			if (second.tickBurn(delta, -12))
			{
				int normalOffset = backBall(second, -12, balls);
				pullBalls(second, normalOffset, balls);
				if (powerBall.isContinuationStart())
				{
					powerBall.active = false;
					Ball continuationFirst = getContinuationFirst(powerBall.secondBall);

					// The match is tried with the pair's combo layer and with launch false, so a
					// failed match does not rebuild power balls here.
					boolean power = blastBall(powerBall.secondBall, powerBall.layer, false);
					if (power)
					{
						gameSound.playPowerBall();
						// check if the first ball still exist
						if (balls.indexOf(continuationFirst) == -1)
						{
							continuationFirst = null;
						}
					} else
					{
						gameSound.playShoot();
					}

					// Only gaps wider than 54 frames queue the run's first ball for a burn pull.
					if (continuationFirst != null && powerBall.isLongGap())
					{
						bufferingBallsList.add(continuationFirst);
						continuationFirst.setBurnStart();
					}
				}
			}
		}

		if (!powerBallList.isEmpty())
		{
			Iterator<PowerBall> it = powerBallList.iterator();
			while (it.hasNext())
			{
				PowerBall b = it.next();
				if (!b.active) it.remove();
			}
		}

		return pulled;
	}

	/**
	 * Returns the distance actually moved. With normalOffset -12 and rowDiff 5, the ball moves -5
	 * and 5 is returned. The rear ball of the chain always takes the full shift, and a
	 * non-positive rowDiff moves nothing and returns 0. pullBalls drops the sign of whichever
	 * value is returned.
	 */
	private int backBall(Ball ball, int normalOffset, LinkedList<Ball> rollBalls)
	{
		int index = rollBalls.indexOf(ball);
		if (index < 0) return 0;

		if (index == 0)
		{
			ball.shiftFrames(normalOffset);
			return normalOffset;
		}

		int gap = ball.rowDiff(rollBalls.get(index - 1));

		if (gap <= 0)
		{
			return 0;
		}

		if (gap < Math.abs(normalOffset))
		{
			ball.shiftFrames((-1) * gap);
			return gap;
		}

		ball.shiftFrames(normalOffset);

		return normalOffset;
	}

	/**
	 * Shifts unconditionally and reports the full offset.
	 */
	private int forceBackBall(Ball ball, int normalOffset, LinkedList<Ball> rollBalls)
	{
		ball.shiftFrames(normalOffset);
		return normalOffset;
	}

	/**
	 * Removes every ball the frog is aligned with. An empty list passes through blastRemoveBalls
	 * with no effect.
	 */
	public void checkFire()
	{
		LinkedList<Ball> fireBalls = new LinkedList<Ball>();
		for (int index = 0; index < balls.size(); index++)
		{
			Ball nextBall = balls.get(index);
			if (frog.isAlignedWith(nextBall))
			{
				fireBalls.add(nextBall);
			}
		}
		blastRemoveBalls(fireBalls, true, 0);
	}

	/**
	 * True when the chain takes up the shot. Otherwise it is true when the flying ball touches a
	 * visible sprite on sprite layer 1; that sprite then flies to the frog, shows gold text and is
	 * hidden.
	 */
	public boolean frogAdvanceAndCollisionJudge(float delta)
	{
		Ball shootedBall = frog.getFlyingBall();

		if (shootedBall != null && checkCollisionBalls(shootedBall) != null)
		{
			return true;
		} else
		{
			for (PoolableSprite meteor : SpriteLayer.getLayer(1).getSprites())
			{
				AnimatedSprite aniSprite = (AnimatedSprite) meteor;
				if (shootedBall != null && !aniSprite.isHidden() && shootedBall.intersects(aniSprite.getBounds()))
				{
					SpriteLayer.getLayer(1).moveTo(aniSprite, frog.getX(), frog.getY(), 2f);
					effectHandler.showGoldText(100, frog.getX(), frog.getY());
					aniSprite.setHidden(true);
					gameSound.playCatch();
					return true;
				}
			}
			return false;
		}
	}

	private BallEventGenerator yieldProp;

	/**
	 * Order each frame: tweens, prop events, production, then combos. A focus, where a pull
	 * reaches the rear ball, skips the roll for this frame and sets engineUpdateTime to -0.2 s, so
	 * the next normal step waits that much longer.
	 */
	public void update(float delta)
	{
		if (bridge.isActive())
		{
			manager.update(delta);
			yieldProp.update(delta);
			produceBalls();
			boolean focus = bufferAndComboDriver(delta);
			if (focus)
			{
				engineUpdateTime = 0 - SWITCH_NORMAL_TIME;
			}
			if (balls.isEmpty() || focus) return;
			engineDriver(delta);
			lastPos = balls.getLast().getIndex();
		} else
		{
			// When the controller reports inactive, only the state animation runs.
			engineDriver(delta);
		}
	}

	/**
	 * Like updateEngineState, but it shows no state text, and each ball triggers at most one prop
	 * because of the else-if chain.
	 */
	private void updateEngineStateWithoutText(LinkedList<Ball> blastBalls)
	{
		for (int i = 0; i < blastBalls.size(); i++)
		{
			Ball b = blastBalls.get(i);
			if (b.getProp() == PROP_TYPE.BackProp)
			{
				bridge.setState(EngineState.BackState);
				gameSound.playBackProp();
			} else if (b.getProp() == PROP_TYPE.PauseProp)
			{
				bridge.setState(EngineState.PauseState);
				gameSound.playPauseProp();
			} else if (b.getProp() == PROP_TYPE.SlowProp)
			{
				bridge.setState(EngineState.SlowState);
				gameSound.playSlowProp();
			} else if (b.getProp() == PROP_TYPE.ArrowProp)
			{
				frog.activateArrow();
			} else if (b.getProp() == PROP_TYPE.ClearAllColorProp)
			{
				frog.activateClear();
			} else if (b.getProp() == PROP_TYPE.AimProp)
			{
				frog.startGlow();
			} else if (b.getProp() == PROP_TYPE.LightBombProp)
			{
				frog.activateFire();
			}
		}
	}

	/**
	 * Props are applied in list order, so a later ball's state prop overrides an earlier one.
	 */
	private void updateEngineState(LinkedList<Ball> blastBalls)
	{
		for (int i = 0; i < blastBalls.size(); i++)
		{
			Ball b = blastBalls.get(i);
			if (b.getProp() == PROP_TYPE.BackProp)
			{
				bridge.setState(EngineState.BackState);
				effectHandler.showStateText(EngineState.BackState, b);
				gameSound.playBackProp();
			}
			if (b.getProp() == PROP_TYPE.PauseProp)
			{
				bridge.setState(EngineState.PauseState);
				effectHandler.showStateText(EngineState.PauseState, b);
				gameSound.playPauseProp();
			}
			if (b.getProp() == PROP_TYPE.SlowProp)
			{
				bridge.setState(EngineState.SlowState);
				effectHandler.showStateText(EngineState.SlowState, b);
				gameSound.playSlowProp();
			}
			if (b.getProp() == PROP_TYPE.ArrowProp)
			{
				frog.activateArrow();
			}
			if (b.getProp() == PROP_TYPE.ClearAllColorProp)
			{
				frog.activateClear();
			}
			if (b.getProp() == PROP_TYPE.AimProp)
			{
				frog.startGlow();
			}
			if (b.getProp() == PROP_TYPE.LightBombProp)
			{
				frog.activateFire();
			}
		}
	}

	public boolean blastBall(Ball shootedBall, int layer, boolean launch)
	{
		boolean blasted = false;
		LinkedList<Ball> blastBalls = clearSameBall(shootedBall);
		// Needs three or more balls, the given ball included. Example: R R R G with the third R
		// given collects R, R, R.
		if (blastBalls.size() > 2)
		{
			gameSound.playClear();
			blastRemoveBalls(blastBalls, false, layer);
			blasted = true;
		} else
		{
			// launch force to form back powerBall
			effectHandler.playComboSound(layer);
			if (launch)
			{
				// A launched ball that fails to match rebuilds power balls from every gap, with
				// layer 1.
				addNewBackPowerBall(null, null, 0);
			}

		}

		return blasted;
	}

	private LinkedList<Ball> clearSameBall(Ball bombBall)
	{
		final int forceSingle = -1;

		LinkedList<Ball> blastBalls = new LinkedList<Ball>();
		blastBalls.add(bombBall);

		// A universal ball starts with row -1, and the row is taken from the first neighbour
		// reached after a universal ball.
		int forceRow = bombBall.isUniversal() ? forceSingle : bombBall.getRow();

		Ball lastBall = null;
		boolean valid = false;

		// Forward scan from the given ball. It extends while each ball matches forceRow or is
		// universal, is near the previous ball, and has an index, and it stops at the first
		// failure. lastBall is null until the given ball is met, because the continue skips the
		// assignment.
		for (int i = 0; i < balls.size(); i++)
		{
			Ball b = balls.get(i);
			if (b.equals(bombBall))
			{
				valid = true;
			} else
			{
				if (!valid) continue;

				if (lastBall.isUniversal()) forceRow = b.getRow();

				if (b.getRow() == forceRow || b.isUniversal())
				{
					if (b.isNear(lastBall))
					{
						if (b.hasIndex() == false) break;
						blastBalls.add(b);
					} else
					{
						break;
					}
				} else
				{
					break;
				}
			}
			lastBall = b;
		}

		forceRow = bombBall.isUniversal() ? forceSingle : bombBall.getRow();
		valid = false;

		// Backward scan with the same rules. lastBall is reset to the given ball when the scan
		// reaches it, so the forward scan's leftover value is never read.
		for (int i = balls.size() - 1; i >= 0; i--)
		{
			Ball b = balls.get(i);
			if (b == bombBall)
			{
				valid = true;
			} else
			{
				if (!valid) continue;

				if (lastBall.isUniversal()) forceRow = b.getRow();

				if (b.getRow() == forceRow || b.isUniversal())
				{
					if (b.isNear(lastBall))
					{
						if (b.hasIndex() == false) break;

						blastBalls.add(b);

					} else
					{
						break;
					}
				} else
				{
					break;
				}
			}
			lastBall = b;
		}

		return blastBalls;
	}

	/**
	 * The ball is inserted and frozen, which halts pushBalls and backDriver at it. The tween
	 * engine reads start values on the tween's first update, so the ball animates from a point 36
	 * units out along its approach, with angle +45, into its rail slot.
	 */
	private Ball addBallToList(int index, Ball ball, int activeIndex, Ball collisionBall, boolean before, float[] targetPos)
	{
		isGapRail(ball);
		ball.setEngine(this);

		// The approach angle is taken before updateBallPosition moves the ball, so it reflects
		// where the shot actually was.
		double radian = Math.atan2(ball.getY() - targetPos[1], ball.getX() - targetPos[0]);

		if (bridge.getState() == EngineState.BackState)
		{
			// In BackState the ball is set 4 frames behind the slot; in NormalState, 1 frame
			// ahead.
			activeIndex -= 4;
		} else if (bridge.getState() == EngineState.NormalState)
		{
			activeIndex += 1;
		}
		ball.setIndex(activeIndex);

		balls.add(index, ball);

		// Shooting stays off until nextBallBegin.
		frog.disableShooting();

		updateBallPosition(ball);

		float sx = ball.getX();
		float sy = ball.getY();
		float ra = ball.getAngle();

		ball.freeze();

		float tr;

		if (!before)
		{
			tr = ra + 45;
		} else
		{
			tr = ra + 45;
		}

		// tween the inserted ball from its shot position to its rail slot
		Tween.to(ball, 4, 0.16666667f).target(sx, sy, ra).ease(aurelienribon.tweenengine.equations.Linear.INOUT).setCallback(new BallTweenCallback()).setUserData(this).start(manager);
		gameSound.playShoot();

		float x = (float) (targetPos[0] + 36 * Math.cos(radian));
		float y = (float) (targetPos[1] + 36 * Math.sin(radian));

		shootedBallAdjust[0] = x;
		shootedBallAdjust[1] = y;
		shootedBallAdjust[2] = tr;

		ball.applyPosition(shootedBallAdjust);
		return ball;
	}

	/**
	 * An entry is reused when it already holds the same front ball or the same rear ball. It is
	 * re-armed, but its layer is kept.
	 */
	private void addBallToBackPowerBallList(Ball b, Ball first, int layer)
	{

		for (int i = 0; i < powerBallList.size(); i++)
		{
			PowerBall find = powerBallList.get(i);
			if (find.secondBall == first || find.firstBall == b)
			{
				find.secondBall = first;
				find.firstBall = b;
				find.active = true;
				return;
			}
		}

		powerBallList.add(new PowerBall(b, first, layer));

	}

	/**
	 * With either ball null, every gap in the chain for which missesBall holds is paired when its
	 * ends share a row or one end is universal. An explicit pair is added only if both balls share
	 * a row.
	 */
	public void addNewBackPowerBall(Ball b, Ball first, int layer)
	{
		layer += 1;

		if (b == null || first == null)
		{
			Ball lastBall = null;
			for (int i = 0; i < balls.size(); i++)
			{
				Ball tempBall = balls.get(i);
				if (lastBall != null)
				{
					if (tempBall.missesBall(lastBall))
					{
						if (tempBall.getRow() == lastBall.getRow() || tempBall.isUniversal() || lastBall.isUniversal())
						{
							addBallToBackPowerBallList(lastBall, tempBall, layer);
						}
					}
				}
				lastBall = tempBall;
			}
		} else
		{
			if (b.getRow() == first.getRow() && first != null)
			{
				addBallToBackPowerBallList(b, first, layer);
			}
		}
	}

	private boolean twoBallClose(float dist)
	{
		// True when dist is under 36 by more than 0.01001.
		return dist + 0.01001 < 36.0;
	}

	private boolean twoBallFar(float dist)
	{
		return dist - 0.01001 > 36.0;
	}

	/**
	 * While the next same-row ball sits closer than 36 units, it is nudged forward one frame at a
	 * time, at most three times. The total is then handed to pushBalls so the rest of the run
	 * moves with it.
	 */
	public void nextBallUpdatePos(Ball tempBall)
	{
		int index = balls.indexOf(tempBall) + 1;
		if (index < 0 || index >= balls.size()) return;

		Ball afterBall = balls.get(index);

		float dist = tempBall.distanceTo(afterBall);

		if (!afterBall.sameRow(tempBall)) return;
		
		int speed = 1;
		int times = 0;
		while (twoBallClose(dist))
		{
			afterBall.shiftFrames(speed);
			updateBallPosition(afterBall);

			dist = tempBall.distanceTo(afterBall);

			if (afterBall.sameRow(tempBall) == false)
			{
				break;
			}
			if (++times > 2)
			{
				break;
			}
		}

		if (times != 0)
		{
			// pushBalls moves afterBall by times itself, so the loop's moves are taken back first.
			afterBall.shiftFrames(-times);
			pushBalls(afterBall, times, balls);
		}

	}

	public void nextBallBegin()
	{
		frog.enableShooting();
	}

	public void dispose()
	{
		manager.killAll();
		clearAllBall();
		rail.dispose();
	}

	/**
	 * Returns every chain ball to its row's pool and empties the chain.
	 */
	public void clearAllBall()
	{
		for (int i = 0; i < balls.size(); i++)
		{
			Ball b = balls.get(i);
			ballsPool[b.getRow()].free(b);
		}
		balls.clear();
		// The pooled balls must not stay tracked as burn entries or power balls.
		bufferingBallsList.clear();
		powerBallList.clear();
	}

	/**
	 * layer 1 draws what lies in the rail's ranges and layer 2 draws the rest, so each item
	 * appears in exactly one pass. group keeps only balls of that row. In TitleState the stars are
	 * drawn instead, and group is ignored.
	 */
	public void render(SpriteBatch batch, int layer, int group, float delta)
	{
		if (bridge.getState() == EngineState.TitleState)
		{
			int k = 0;
			for (int i = 0; i < stars.length; i++)
			{
				if (layer == 1)
				{
					if (rail.isInRange(starPos[k]))
					{
						stars[i].draw(batch);
					}
				} else if (layer == 2)
				{
					if (!rail.isInRange(starPos[k]))
					{
						stars[i].draw(batch);
					}
				}
				k++;
			}
		} else
		{
			for (int i = 0; i < balls.size(); i++)
			{
				Ball ball = balls.get(i);

				// Balls past the last anchor are not drawn.
				if (ball.isBeyond(rail.getAnchorCount())) continue;

				if (ball.getRow() != group) continue;

				if (layer == 1)
				{
					if (!rail.isInRange(ball.getIndex())) continue;
					ball.drawWithProp(batch, delta);
				} else if (layer == 2)
				{
					if (rail.isInRange(ball.getIndex())) continue;
					ball.drawWithProp(batch, delta);
				}
			}
		}
	}

	public void debugRender()
	{

	}

	/**
	 * True only when production has finished and this chain is empty.
	 */
	public boolean isSuccess()
	{
		return (param.isReached() && getBallsNumber() == 0);
	}

	public int getBallsNumber()
	{
		return balls.size();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public LinkedList<Ball> getAllBall()
	{
		return balls;
	}

	public void trimPosition(Ball ball)
	{
		updateBallPosition(ball);

	}

	/**
	 * An out-of-range id returns 0, which cannot be told apart from row 0.
	 */
	public int getBallsCopyId(int id)
	{
		if (id < 0 || id >= getBallsNumber()) return 0;
		return balls.get(id).getRow();
	}

	public boolean haveColorBall(int id)
	{
		boolean found = false;
		for (int i = 0; i < balls.size(); i++)
		{
			if (balls.get(i).getRow() == id)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	private EffectHandler effectHandler;

	@Override
	public void slowHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.SlowProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void pauseHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.PauseProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void backHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.BackProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void lightBallHappen(int level, int numballs)
	{
		int index = balls.size();

		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.ClearAllColorProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void universalHappen(int level, int numballs)
	{
		// Acts on the frog, not on a chain ball.
		frog.activateUniversal();
	}

	@Override
	public void aimHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.AimProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void arrowHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.ArrowProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	@Override
	public void lightbombHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.LightBombProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	public void renderDebug(SpriteBatch batch)
	{
		Ball shootedBall = frog.getFlyingBall();
		if (shootedBall != null) shootedBall.drawAim(batch, "");

	}

	/**
	 * True once the rearmost ball has passed the last anchor, meaning the whole chain is off the
	 * rail.
	 */
	public boolean isOver()
	{
		if (balls.isEmpty()) return false;
		return balls.getFirst().getIndex() > rail.getAnchorCount();
	}

	public ShotCounter getEngineParam()
	{
		return param;
	}

	/**
	 * Lays out the starting chain afresh and sets starSumStep to 0, so the title stars start over.
	 * initBalls sets the count back to the interval.
	 */
	public void restart()
	{
		clearAllBall();
		param.setCount(0);
		initBalls();

		frog.enableShooting();
		starSumStep = 0;
	}

	public void reset()
	{
		resetBalls();
	}

	public void usePropBack()
	{
		bridge.setState(EngineState.BackState);
		gameSound.playBackProp();
	}

	public void usePropPause()
	{
		bridge.setState(EngineState.PauseState);
		gameSound.playPauseProp();
	}

	public void usePropSlow()
	{
		bridge.setState(EngineState.SlowState);
		gameSound.playSlowProp();
	}

	public void usePropAim()
	{
		frog.startGlow();
	}

	public void usePropArrow()
	{
		frog.activateArrow();
	}

	public void usePropBomb()
	{
		frog.activateFire();
	}

	public void usePropLighting()
	{
		frog.activateClear();
	}

	public void usePropUniversal()
	{
		frog.activateUniversal();
	}

	/**
	 * Reseeds the 100-color sequence, then swaps each chain ball for a fresh pooled ball of a
	 * newly drawn color at the same frame.
	 */
	private void resetBalls()
	{
		resetBallRandomPool();
		for (int i = 0; i < balls.size(); i++)
		{
			Ball ball = ballsPool[randomBall()].obtain();
			ball.setIndex(balls.get(i).getIndex());
			balls.remove(i);
			balls.add(i, ball);
			updateBallPosition(ball);
		}
	}

	@Override
	public void coinHappen(int level, int numballs)
	{
		effectHandler.showCoinBurst();
	}

	@Override
	public void bombHappen(int level, int numballs)
	{
		int index = balls.size();
		if (index > 0)
		{
			Ball b = balls.get(random.nextInt(index));
			if (b.activateProp(PROP_TYPE.BombProp, false, numballs))
			{
				effectHandler.showProp(b);
			}
		}
	}

	/**
	 * Takes colliding balls off the chain directly, without the props, effects, sounds or pool
	 * return of blastRemoveBalls.
	 */
	public void bombClear(Ball bombBall)
	{
		LinkedList<Ball> clearBalls = new LinkedList<Ball>();
		for (int i = 0; i < balls.size(); i++)
		{
			if (balls.get(i).collidesWith(bombBall))
			{
				clearBalls.add(balls.get(i));
			}

		}

		for (int i = 0; i < clearBalls.size(); i++)
		{
			balls.remove(clearBalls.get(i));
		}
	}
}
