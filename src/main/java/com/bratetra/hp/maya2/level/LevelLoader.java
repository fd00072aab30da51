/*
 * Reads one level's JSON description and builds game pieces from it: the shooter from the frog
 * entry, one track per railN list, and a shot counter whose numbers come from the level number and
 * track count. The constructor loads the file at once, and each build method reads the first
 * element of the parsed list; a failed read only prints the stack trace and leaves that list null.
 * Level numbers map to worlds of twelve stages each.
 */
package com.bratetra.hp.maya2.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.engine.ShotCounter;
import com.bratetra.hp.maya2.engine.TrackRenderer;
import com.bratetra.hp.maya2.frog.Frog;
import com.bratetra.hp.maya2.json.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LevelLoader {
	/**
	 * Parsed file; only element 0, a map, is read.
	 */
	private List levelJson;

	private int levelNum = 0;
	private int railType = 0;
	/**
	 * Defaults until loadLevel works them out from the level number.
	 */
	int worldNum = 2;
	int stageNum = 1;

	public int getLevelNum() {
		return levelNum;
	}

	public LevelLoader(int n) {
		loadLevel(n);
	}

	/**
	 * Levels 1 to 12 fall in world 1, 13 to 24 in world 2 and so on; level 14 gives stage 2 and
	 * the path data/main/le2/level2, to which readLevelJson adds .json. It returns false in every
	 * case.
	 */
	private boolean loadLevel(int levelNum) {
		this.levelNum = levelNum;
		int levelId = (levelNum - 1) % 12 + 1;
		String worldName = "le" + (((levelNum - 1) / 12) + 1)+"/";
		String levelPath = "data/main/" + worldName + "level" + levelId;	
		stageNum=levelId;
		worldNum=(((levelNum - 1) / 12) + 1);
		readLevelJson(levelPath);
		return false;
	}

	@SuppressWarnings("unchecked")
	public float toFloat(Object o) {

		return Float.parseFloat(o.toString());
	}

	@SuppressWarnings("unchecked")
	public int toInt(Object o) {

		return Integer.parseInt(o.toString());
	}

	/**
	 * x and y set both the origin and the first target. With both x2 and y2 a second target is
	 * added; with only one of them, a horizontal or vertical aim starts at that value instead.
	 */
	public Frog buildFrog() {
		Map m = (Map) levelJson.get(0);
		m = (Map) m.get("frog");
		
		Frog frog=new Frog();
		frog.setOrigin(toFloat(m.get("x")), toFloat(m.get("y")));
		frog.addTarget(toFloat(m.get("x")), toFloat(m.get("y")));
		
		if(m.get("y2")!=null&&m.get("x2")!=null){
			frog.addTarget(toFloat(m.get("x2")), toFloat(m.get("y2")));
		}else{
			if(m.get("x2")!=null){
				frog.startHorizontalAim(toFloat(m.get("x2")));
			}
			
			if(m.get("y2")!=null){
				frog.startVerticalAim(toFloat(m.get("y2")));
			}
		}
		return frog;
	}
	
	/**
	 * The shot target and interval are worked out from levelNum and railNum: more than one track
	 * gives small targets, a single track large ones, each capped by a band of levels.
	 */
	public ShotCounter buildEngine(int levelNum, int railNum,int ballNum) {
		Map m = (Map) levelJson.get(0);
		m = (Map) m.get("engine");
		ShotCounter sc=new ShotCounter();
		System.out.println("railnum:"+railNum);
		System.out.println("allball:"+ballNum);
		
		if(railNum>1){
			int shotNum=10;
			if(levelNum<=120){
				// Level 3 gives 2 * 3 + 10 = 16; from level 5 on the cap keeps it at 20.
				shotNum=2*levelNum+10;
				if(shotNum>20){
					shotNum=20;
				}
				
			}else if(levelNum>120&&levelNum<=240){
				// In this band 2 * levelNum + 8 is always above 12, so the target is 12, or 5 for
				// levels 202 and 203.
				shotNum=2*levelNum+8;
				if(shotNum>12){
					shotNum=12;
				}
				
				if(levelNum==202||levelNum==203){
					shotNum=2*levelNum+8;
					if(shotNum>5){
						shotNum=5;
					}
					
				}
				
			}else {
				// Past level 240 the same cap always gives 10.
				shotNum=2*levelNum+6;
				if(shotNum>10){
					shotNum=10;
				}
				
			}
			
			// Interval is 22 percent of the target, truncated: 20 gives 4, 12 gives 2, 10 gives 2,
			// 5 gives 1.
			sc.setInterval((int)(shotNum*0.22f));
			sc.setTarget(shotNum);
			
		}else{
			int shotNum=80;
			if(levelNum<=120){
				// Level 10 gives 100; from level 15 on it stays at 110.
				shotNum=2*levelNum+80;
				if(shotNum>110){
					shotNum=110;
				}
				
			}else if(levelNum>120&&levelNum<=240){
				// In this band the cap always applies, giving 80, or 50 for levels 202 and 203;
				// past level 240 it is 70.
				shotNum=2*levelNum+60;
				if(shotNum>80){
					shotNum=80;
				}
				
				if(levelNum==202||levelNum==203){
					shotNum=2*levelNum+60;
					if(shotNum>50){
						shotNum=50;
					}
				}
				
			}else {
				shotNum=2*levelNum+50;
				if(shotNum>70){
					shotNum=70;
				}
				
			}
			
			// 33 percent truncated: 110 gives 36, 80 gives 26, 70 gives 23, 50 gives 16.
			sc.setInterval((int)(shotNum*0.33f));
			sc.setTarget(shotNum);
		}
		
		
		
		
		sc.setLevel(railNum);
		return sc;
	}

	/**
	 * Returns the track for the key railN, or null when the file has no such key, which is how
	 * loadRails stops. Each point becomes x, y and z, with z defaulting to 0; railtype 1 mirrors y
	 * as 480 - y, railtype 2 mirrors x as 800 - x, and railtype 3 mirrors y only for track 2.
	 */
	public TrackRenderer buildRail(int n) {
		List rail = null;

		Map m = (Map) levelJson.get(0);
		if (m.get("railtype") != null) {
			railType = toInt(m.get("railtype"));
		}

		rail = (List) m.get("rail" + n);

		if (rail != null) { // if rail is not null	
			int i=0;
			Vector temp = new Vector();
			for (Object o : rail) {
				m = (Map) o;
				if (n > 1) {
					double v[] = new double[3];
					v[0] = toFloat(m.get("x"));
					// An x beyond plus or minus 10000 gets a fixed pair of offsets added to x and
					// y, one pair for even positions in the list and another for odd ones, counted
					// by i.
					if (toFloat(m.get("x")) > 10000||toFloat(m.get("x")) < -10000) {
						if(i%2==0){
							v[0] = toFloat(m.get("x")) + 335210.0;
							v[1] = toFloat(m.get("y")) + 528880.0;
						}else{
							v[0] = toFloat(m.get("x")) + 521330.0;
							v[1] = toFloat(m.get("y")) + 888520.0;
						}
					} else {
						v[1] = toFloat(m.get("y"));
					}

					if (railType == 1) {
						v[1] = 480 - v[1];
					}

					if (railType == 2) {
						v[0] = 800 - v[0];
					}

					if (railType == 3&&n==2) {
						v[1] = 480 - v[1];
					}

					if (m.get("z") != null) {
						v[2] = toFloat(m.get("z"));
					} else {
						v[2] = 0;
					}
					i++;

					temp.addElement(v);

				} else {
					double v[] = new double[3];
					v[0] = toFloat(m.get("x"));
					if (toFloat(m.get("x")) > 10000 ||toFloat(m.get("x")) < -10000) {
						if(i%2==0){
							v[0] = toFloat(m.get("x")) + 335210.0;
							v[1] = toFloat(m.get("y")) + 528880.0;
						}else{
							v[0] = toFloat(m.get("x")) + 521330.0;
							v[1] = toFloat(m.get("y")) + 888520.0;
						}
					} else {
						v[1] = toFloat(m.get("y"));
					}

					if (railType == 1) {
						v[1] = 480 - v[1];
					}

					if (railType == 2) {
						v[0] = 800 - v[0];
					}

					if (railType == 3&&n==2) {
						v[1] = 480 - v[1];
					}

					if (m.get("z") != null) {
						v[2] = toFloat(m.get("z"));
					} else {
						v[2] = 0;
					}
					i++;
					temp.addElement(v); 
				}
			}
			return new TrackRenderer(temp);
		} else {
			return null;
		}
	}

	/**
	 * Filled by loadRails and returned as is.
	 */
	private ArrayList<TrackRenderer> rails = new ArrayList<TrackRenderer>();

	/**
	 * Sets the global roll step before building tracks: 1 / (levelNum / 5 + 26) with integer
	 * division, with 1/32 as the smallest value. Level 1 gives 1/26, level 29 gives 1/31, and
	 * level 30 and every later level give 1/32.
	 */
	public ArrayList<TrackRenderer> loadRails(int levelNum) {
		Ball.rollStep = 1.0f / (levelNum /5+26);
		if(Ball.rollStep<0.03125f){
			Ball.rollStep=0.03125f;
		}
		// Tracks are numbered from 1, and loading stops at the first missing number, so any track
		// after a gap is never read.
		for (int i = 1; true; i++) {
			TrackRenderer newRail = buildRail(i);
			if (newRail == null) {
				break;
			} else {
				rails.add(newRail);
			}
		}

		return rails;
	}

	/**
	 * Lines are joined without separators before parsing, so any line break inside a JSON string
	 * is lost.
	 */
	private void readLevelJson(String levelName) {

		try {

			String filename = levelName + ".json";
			FileHandle fh = Gdx.files.internal(filename);
			InputStream is = fh.read();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuilder json = new StringBuilder();
			while ((line = br.readLine()) != null) {
				json.append(line);
			}
			is.close();	
			levelJson = JsonParser.parse(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the world and stage set by loadLevel; level 14 gives data/main/sg2/map2.json.
	 */
	public String getMapPath() {
		return "data/main/sg" + worldNum + "/map" + stageNum+".json";
	}
	
	/**
	 * Same world formula as loadLevel, returned as text: level 25 gives "3".
	 */
	public static String getWorldName(int levelNum){
		int worldNum=(((levelNum - 1) / 12) + 1);
		
		return ""+worldNum;
	}
	
	public static int getWorldNum(int levelNum){
		return (((levelNum - 1) / 12) + 1);
	}
}
