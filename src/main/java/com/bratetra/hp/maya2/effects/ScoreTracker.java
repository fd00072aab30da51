/*
 * Tracks one game's score statistics in static fields shared by every caller. reset must run
 * first, because until then the multiplier is 0 and every computed score is 0.
 */
package com.bratetra.hp.maya2.effects;

public class ScoreTracker {
	
	//score multiplier
	private static int scoreMultiplier;
	//count of successful hits
	private static int comboCount;
	//max number of successful hits in row
	private static int maxCombo;
	
	private static int missCount;
	//max level of bonus
	private static int maxLevel;
	//total score collected
	private static int totalScore;
	//total score collected from bonuses
	private static int bonusScore;
	
	private static int hitCount;
	
	public static void reset() {
		scoreMultiplier = 10;
		comboCount = 0;
		maxCombo = 0;
		missCount = 0;
		maxLevel = 0;
		totalScore = 0;
		hitCount = 0;
		bonusScore = 0;
	}
	
	/**
	 * At level 0 a hit earns multiplier times base plus a combo bonus: multiplier 10, base 3 and
	 * combo 4 give 30 + 40 = 70. Above level 0 it earns multiplier times base times (level + 1):
	 * 10 × 3 × 3 = 90 at level 2. Either result is added to the total.
	 */
	public static int computeScore(int baseScore, int level) {
		int score = 0;
		if( level == 0 ) {
			score = scoreMultiplier * baseScore + comboCount * scoreMultiplier;
		}
		else {
			score = scoreMultiplier * baseScore * (level + 1);
			if(maxLevel < level) {
				maxLevel = level;
			}
		}
		totalScore += score;
		return score;
	}
	
	public static void resetCombo() {
		comboCount = 0;
		missCount = 0;
	}
	
	public static void resetScore() {
		totalScore = 0;
	}
	
	public static void resetMisses() {
		missCount = 0;
	}
	
	public static int getComboCount() {
		return comboCount;
	}
	
	public static int getTotalScore() {
		return totalScore;
	}
	
	public static int getBonusScore() {
		return bonusScore;
	}
	
	public static int getMaxLevel() {
		return maxLevel;
	}
	
	public static int getMaxCombo() {
		return maxCombo;
	}
	
	public static int getHitCount() {
		return hitCount;
	}

	public static void incrementCombo() {
		comboCount++;
		if(maxCombo < comboCount) {
			maxCombo = comboCount;
		}
	}
	
	public static void updateMaxLevel(int level) {
		if(maxLevel < level) {
			maxLevel = level;
		}
	}
	
	public static void incrementHits() {
		hitCount++;
	}
	
	/**
	 * Bonus points are kept apart from the total; only addScore and computeScore raise the total.
	 */
	public static void addBonus(int bonus) {
		bonusScore += bonus;
	}
	
	public static void addScore(int score) {
		totalScore += score;
	}
	
	
}
