/*
 * Keeps one static SoundPool and a static map from built sound names to pool IDs. The constructor
 * makes both and loads the general sounds; the init methods load tower, enemy and special sounds
 * under names built from IDs, and produceSound builds the same names to play them. A sound is
 * playable only after the method that loads its name has run, and resetSound rebuilds the pool
 * with just the general sounds.
 */
package com.selvilio.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selvilio.BandP.BandP;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.util.GameWorld;

import java.io.IOException;
import java.util.HashMap;

//音效类
public class SoundMgr {
    public static SoundPool soundPool;
    public static  HashMap soundMap ;

    public SoundMgr(BandP context) {
        soundMap = new HashMap<>();
        // Up to 20 sounds may play at once on the music stream.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
        initSound();
    }

    //根据塔的ID算出使用哪种攻击音效，其余ID使用自身编号
    public static int TowerSound(int soundID) {
        // Towers that share an attack sound map to one number, and a result of 0 means no sound,
        // since produceSound and initTowerSound skip it: 19 is silent, 17 uses TowerAttact14.
        switch (soundID) {
            case 4:
                return 3;

            case 5:
            case 19:
            case 21:
                return 0;

            case 17:
                return 14;

            case 18:
                return 9;

            case 23:
                return 22;

            case 24:
                return 13;

            default:
                return soundID;
        }
    }

    //根据soundID算出属于哪种声音，其余ID使用自身编号
    public static int EnemyAttackSound(int soundID) {
        // Same scheme for enemies: 3, 7, 8 and 10 share EnemyAttack1, while 0, 16, 17 and 30 give
        // 0 and stay silent.
        switch (soundID) {
            case 7:
            case 3:
            case 8:
            case 10:
                return 1;

            case 17:
                return 0;

            case 13:
                return 12;

            case 30:
                return 0;

            case 16:
                return 0;

            case 22:
                return 5;

            case 20:
                return 6;

            case 28:
                return 27;

            case 26:
                return 24;
            default:
                return soundID;
        }


    }

    // 根据sound 类型、ID 来决定播放哪段声音
    public static void produceSound(int soundType, int soundID) {
        // Stays null for an unknown type or an ID mapped to 0, and playSound then does nothing.
        String soundName = null;
        if (soundType == 1) { //此类音效为通用音效
            // Not remapped, so only Sound0 to Sound2, which initSound loads, can play.
            soundName = "Sound" + soundID;


        } else if (soundType == 2) {//此类音效是不同塔的声音
            if (TowerSound(soundID) != 0) {
                soundName = "TowerAttact" + TowerSound(soundID);

            }

        } else if (soundType == 3) {
            //此类音效是不同敌人攻击的声音
            if (EnemyAttackSound(soundID) != 0) {
                soundName = "EnemyAttack" + EnemyAttackSound(soundID);
            }

        } else if (soundType == 4) {//此类音效是特殊音效
            soundName= "Special" + soundID;
        }
        playSound(soundName);

    }

    /**
     * 根据statueinstance 来初始化敌人攻击音
     *
     * @param enemyIDs
     */
    public void initEnemySound(int[] enemyIDs) {
        int length = enemyIDs.length;
        for (int i = 0; i < length; i++) {
            // A repeated enemy ID loads the file again and the map keeps the newer pool ID.
            if (EnemyAttackSound(enemyIDs[i]) != 0) {
                String soundName = "EnemyAttack" + EnemyAttackSound(enemyIDs[i]);
                int id = loadId(GameWorld.audioPath + soundName + ".ogg");
                soundMap.put(soundName, id);
            }

        }
    }
    public void initSound() {
        // unload leaves soundPool null, so a reload needs a new pool here; soundMap is cleared but
        // kept.
        if (soundPool == null)
            soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
        for (int i = 0; i < 3; i++) {
            String soundName = "Sound" + i;
            int id = loadId(GameWorld.audioPath + soundName + ".ogg");
            soundMap.put(soundName, id);
        }
    }
    /**
     * 将特殊音效计入soundmap
     */
    public void initSpecial() {
        int length = 11;
        for (int i = 0; i < length; i++) {
            String soundName = "Special" + i;
            int soundID = loadId(GameWorld.audioPath + soundName + ".ogg");
            soundMap.put(soundName, soundID);

        }
    }


    /**
     * @param towerKeys 根据塔的ID来初始化塔攻击音，-1表示空位
     */
    public void initTowerSound(int[] towerKeys) {
        String soundName;
        int soundID;
        for (int i = 0, length = towerKeys.length; i < length; i++) {
            if (towerKeys[i] != -1) {

                if (TowerSound(towerKeys[i]) != 0) {
                    soundName = "TowerAttact" + TowerSound(towerKeys[i]);
                    soundID = loadId(GameWorld.audioPath + soundName + ".ogg");
                    soundMap.put(soundName, soundID);
                }
            }
        }
        // TowerAttact28 is loaded on every call, whatever keys are passed.
        soundName = "TowerAttact" + 28;
        soundID = loadId(GameWorld.audioPath + soundName + ".ogg");
        soundMap.put(soundName, soundID);
    }

    /**
     * 加载id
     *
     * @param path
     * @return
     */
    public int loadId(String path) {

        AssetFileDescriptor assetFileDescriptor = ResourceMgr.getAFDescriptor(path);
        // SoundPool loads asynchronously, so playing a returned ID right away may give no sound
        // yet.
        int soundId = soundPool.load(assetFileDescriptor, 1);
        try {
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soundId;
    }

    public static void playSound(String soundName) {

        if (soundName != null) {
            if (Setting.hasSound) {
                // Unboxing throws NullPointerException for a name never put in soundMap, such as a
                // tower sound before initTowerSound.
                int soundID = (Integer) soundMap.get(soundName);
                float soundVol = Setting.soundVol;
                // Plays once at rate 1, priority 0, with the effects volume on both channels.
                soundPool.play(soundID, soundVol, soundVol, 0, 0, 1);
            }
        }
    }

    // 更新声音表
    public void resetSound() {

        unload();
        initSound();
    }

    public void unload() {
        soundMap.clear();
        soundPool.release();
        soundPool = null;
    }


}
