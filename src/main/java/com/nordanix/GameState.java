/*
 * Runs the level-play flow as a static state machine over the GameState_ constants. HandleUpdate
 * is called once per update with an UpdateParam. Each call either advances a timer or counter, or
 * switches state through GameStateFactory. GameStateFactory runs HandleExitState while mGameState
 * still holds the old state, then stores the new state, then runs HandleEnterState, so exit
 * effects such as sounds and points come before the new state's setup. The shared fields m_timer1,
 * m_counter1 and m_counter2 are reset on entry to the states that use them and are then consumed
 * by the per-state update helpers.
 */
package com.nordanix;

public class GameState {
    public static final int GameState_FIRST_TIME_INIT 		= 0;
    public static final int GameState_LOADING_LEVELDATA 	= 1;
    public static final int GameState_LOADING_LEVEL 		= 2;
    public static final int GameState_RESET_LEVEL 			= 3;
    public static final int GameState_LEVEL_INTRO 			= 4;
    public static final int GameState_LEVEL_PLAYING 	    = 5;
    public static final int GameState_BONUSLEVEL_PLAYING 	= 6;
    public static final int GameState_LEVEL_SCOREOBJECTIVECOMPLETED = 7;
    public static final int GameState_LEVEL_YOUWIN 			= 8;
    public static final int GameState_SAVEGAME 				= 9;
    public static final int GameState_LEVEL_STATS 			= 10;
    public static final int GameState_LEVEL_PHASE 			= 11;
    public static final int GameState_LEVEL_YOULOSE 		= 12;
    public static final int MAX_GAME_STATES 				= 13;
    
    /**
     * Starts at 0 (GameState_FIRST_TIME_INIT) by Java default. That state has no case in
     * HandleUpdate, so the first update falls to the default branch and moves to
     * LOADING_LEVELDATA.
     */
    public static int mGameState;
    
    /**
     * m_timer1 is in milliseconds. It counts down in intro, stats, phase and you-win, and counts
     * up in score-objective-completed. In you-win, m_counter1 is the track index and m_counter2 is
     * the bonus step along that track.
     */
    private static int m_timer1 = 0;
    private static int m_counter1 = 0;
    private static int m_counter2 = 0;
	private static final int DEFAULT_YOU_LOSE_VIBRATION_TIME = 1000;

    public static int GetState()
    {
    	return mGameState;
    }
    
    public static boolean GameGetsUpdate()
    {
        return true;
    }
	
    // MAIN FACTORY TO CHANGE STATES - USE SAFELY
    public static void GameStateFactory(final int gs)
    {
        final int previousstate = GetState();
        // A request for the state already active is ignored, so entry setup such as restarting the
        // looping music is not repeated.
        if( previousstate == gs)
            return;
        
        // clean up last game state
        HandleExitState(gs);
        
        // set a new game state
        mGameState = gs;
        
        // init the next state
        HandleEnterState(previousstate);
    }

    /**
     * Switches on the new mGameState; the previousstate argument is not read by any case.
     */
    public static void HandleEnterState(int previousstate)
    {
    	switch(mGameState)
    	{
    	case GameState_FIRST_TIME_INIT:
    	break;
    	case GameState_LOADING_LEVELDATA:
    	break;
    	case GameState_LEVEL_INTRO:
            // Resets gameplay and holds for 300 ms, which HandleUpdate_LevelIntro counts down
            // before play starts.
            MarblePopGame.ResetGamePlay(true);
    	    m_timer1 = 300;
    	break;
    	case GameState_RESET_LEVEL:
    	    Hud.ResetScoreToInitialValue();
    	break;
    	case GameState_LOADING_LEVEL:
    	break;
    	case GameState_LEVEL_YOUWIN:
    		Hud.trackBonusAccumulator = 0;
    		// Mode -1 skips the unlock. Otherwise status is 1, raised to 2 when the mode is not 3
    		// and play time is at or under target; for example, 40 against a target of 60 gives 2.
    		if (Play.mPlayGameMode != -1)
    		{
				int completionStatus = 1;
    			if (Play.mPlayGameMode != 3 && Level.GetTotalLevelPlayTimeFP() <= Level.GetTargetTimeFP())
					completionStatus = 2;
    			SaveGameMgr.UnlockEndOfLevel(ViewForm.gameLevelIndex, completionStatus);
    		}

    		m_timer1 = 0;
    		m_counter1 = 0;
    		m_counter2 = 0;
    		AmmoQueue.Clear();
    	break;
    	case GameState_LEVEL_SCOREOBJECTIVECOMPLETED:
    		if (Play.mPlayGameMode != 3)
    		{
    			// Walks a fixed count of 5 tracks, so MarbleMap.m_trackData must hold at least 5
    			// entries.
    			for(int iTrack=0; iTrack < 5; iTrack++)
    	             MarbleTrack.SetScoreObjectiveCompleted(MarbleMap.m_trackData[iTrack]);

         		DeviceSound.playSound(285213325, false);
     		}
    		m_timer1 = 0;
    		m_counter1 = 0;
    		m_counter2 = 0;
    	break;
    	case GameState_LEVEL_YOULOSE:
    		Weapon.WeaponFactory(2);
    		AmmoQueue.Clear();
    	    for(int iTrack=0; iTrack < 5; iTrack++)
    	         MarbleTrack.SetTrackYouLose(MarbleMap.m_trackData[iTrack]);
    	break;
    	case GameState_LEVEL_PLAYING:
    		playSound(285213326);
    		playGameLoopingMusic();
    	break;
    	case GameState_BONUSLEVEL_PLAYING:
    		playGameLoopingMusic();
    	break;
    	case GameState_SAVEGAME:
    	break;
    	case GameState_LEVEL_STATS:
    	    MarblePopGame.KillAllMarbles();
    	    m_timer1 = 500;
    	    m_counter1 = 0;
    	    m_counter2 = 0;
    	break;
    	case GameState_LEVEL_PHASE:
    	    m_timer1 = 500;
    	    m_counter1 = 0;
    	    m_counter2 = 0;
     	break;
    	}
    }
    
    /**
     * Chooses the loop from the level index modulo 24: 0–7 uses one track, 8–15 a second and 16–23
     * a third. For example, level 27 gives 3 and takes the last branch.
     */
    public static void playGameLoopingMusic() {
        int phaseSegmentIndex = ViewForm.gameLevelIndex%24;
        if (phaseSegmentIndex >= 16)
        	DeviceSound.playSound(285213328, true);
        else if (phaseSegmentIndex >= 8)
        	DeviceSound.playSound(285213329, true);
        else
        	DeviceSound.playSound(285213327, true);
    }
    
    /**
     * Runs before mGameState changes, so it switches on the state being left; nextstate is not
     * read.
     */
    private static void HandleExitState(int nextstate)
    {
    	switch(mGameState)
    	{
    	case GameState_FIRST_TIME_INIT:
    	break;
    	case GameState_LOADING_LEVELDATA:
    	break;
    	case GameState_LEVEL_INTRO:
    	break;
    	case GameState_RESET_LEVEL:
    	break;
    	case GameState_LOADING_LEVEL:
    	break;
    	case GameState_LEVEL_YOUWIN:
    		// Leaving you-win stops whatever is playing (normally the looping music) and plays a
    		// one-shot sound, except in mode 3.
    		if (Play.mPlayGameMode != 3)
    		{
    			DeviceSound.stopSound();
    			DeviceSound.playSound(285213345, false);
    		}
    	break;
    	case GameState_LEVEL_SCOREOBJECTIVECOMPLETED:
       		// Awards 1000 when play time is strictly under target, else 500. A time exactly equal
       		// to the target gets 500 here. On entry to you-win that same time still counts for
       		// completion status 2, because that check uses <=.
       		if (Play.mPlayGameMode != 3)
       			Hud.AddPoints(Level.GetTotalLevelPlayTimeFP() < Level.GetTargetTimeFP() ? 1000 : 500);
    	break;
    	case GameState_LEVEL_YOULOSE:
    		DeviceSound.stopSound();
    		DeviceSound.playSound(285213331, false);
    		DeviceSound.vibrate(DEFAULT_YOU_LOSE_VIBRATION_TIME);
    	break;
    	}
    }
    
    public static int soundToPlay = -1;

    public static void playSound(int id) {
    	DeviceSound.playSound(id, false);
	}

    public static void HandleUpdate(UpdateParam param)
    {
        switch(mGameState)
        {
        // The loading states each pass through in one update: LOADING_LEVELDATA, then
        // LOADING_LEVEL, then LEVEL_INTRO.
        case GameState_LOADING_LEVELDATA:
            GameStateFactory(GameState_LOADING_LEVEL);
        break;
        case GameState_RESET_LEVEL:
            // Gameplay is reset here and again by LEVEL_INTRO's entry handler. The score reset
            // happened on entry to RESET_LEVEL.
            MarblePopGame.ResetGamePlay(true);
            GameStateFactory(GameState_LEVEL_INTRO);
        break;
        case GameState_LOADING_LEVEL:
            GameStateFactory(GameState_LEVEL_INTRO);
        break;
        case GameState_LEVEL_INTRO:
        	HandleUpdate_LevelIntro(param);
        break;
        case GameState_LEVEL_PLAYING:
            // Within this switch, only a latched KEY_WIN leaves the playing state.
            if( Input.isLatched(Input.KEY_WIN) )
            {
                GameStateFactory(GameState_LEVEL_YOUWIN);
            }
        break;
        case GameState_LEVEL_SCOREOBJECTIVECOMPLETED:
        	HandleUpdate_LevelScoreObjectiveCompleted(param);
        break;
        case GameState_LEVEL_YOUWIN:
        	HandleUpdate_LevelYouWin(param);
        break;
        case GameState_LEVEL_YOULOSE:
        	HandleUpdate_LevelYouLose();
        break;
        case GameState_LEVEL_STATS:
            // Stats and phase both clear the ammo queue every update and wait out the 500 ms set
            // on entry. The timer may go negative and the switch happens on the next update. For
            // example, with 100 ms steps the state changes on the sixth update.
            AmmoQueue.Clear();
            if(m_timer1 <= 0)
            {
                GameStateFactory(GameState_LEVEL_PHASE);
            }
            else
            {
                m_timer1 -= param.timeElapsedMS;
            }
        break;
        case GameState_LEVEL_PHASE:
            AmmoQueue.Clear();
            if(m_timer1 <= 0)
            {
                GameStateFactory(GameState_LOADING_LEVEL);
            }
            else
            {
                m_timer1 -= param.timeElapsedMS;
            }
        break;
        default:
            GameStateFactory(GameState_LOADING_LEVELDATA);
        break;
        }
    }
    
    /**
     * Returns true unless a track that is initialized and not of type 31 still has a non-empty
     * head/tail list. With every track skipped it returns true.
     */
    private static boolean AllTracksEmpty()
    {
        boolean bResult = true;
        MarbleTrackData[] pTrackData = MarbleMap.m_trackData;
        for( int iTrack = 0; iTrack < 5; ++iTrack )
        {
            if(!pTrackData[iTrack].m_bDataInitialized)
                continue;
                        
            if(pTrackData[iTrack].m_tracktype == 31)
                continue; // tracks of type 31 don't count
                
            if(!GameObjectList.ListEmpty(pTrackData[iTrack].m_headtail))
            {
                bResult = false;
                break;
            }
        }
        return bResult;
    }

    /**
     * Returns false as soon as an initialized point among the first 16 has type 2 or 3; otherwise
     * it returns true.
     */
    private static boolean AllBonusItemsCollected()
    {
        boolean bResult = true;
        MarblePoint[] pPoints = MarbleMap.m_points;
        for( int iPoint = 0; iPoint < 16; ++iPoint )
        {
            if(!pPoints[iPoint].IsDataInitialized())
                continue;
            if( 2 == pPoints[iPoint].GetType() ||
                3 == pPoints[iPoint].GetType() )
            {
                bResult = false;
                break;
            }                
        }
        return bResult;
    }
    
    /**
     * Picks at most one tutorial per update, in priority order, and marks it shown so a later
     * update can pick the next. In mode 3 only the survival tutorial is considered.
     */
    private static void HandleUpdate_LevelIntro(final UpdateParam param)
    {
        // CHECK FOR TUTORIALS
        if (Play.mPlayGameMode == 3)
        {
        	if (!SaveGameMgr.tutorialShownSurvival)
        	{
        		SaveGameMgr.tutorialShownSurvival = true;
        		Play.tutorialText = StringMgr.tutorialSurvival;
        		Play.tutorialTitle = StringMgr.titleSurvival;
        		Play.tutorialImage = null;
        	}
        }
        else if (!SaveGameMgr.tutorialShownIntro)
        {
        	SaveGameMgr.tutorialShownIntro = true;
    		Play.tutorialText = StringMgr.tutorialIntro;
    		Play.tutorialTitle = StringMgr.titleIntro;
    		Play.tutorialImage = null;
        }
        else if (!SaveGameMgr.tutorialShownWalls && Level.HasWalls())
        {
        	SaveGameMgr.tutorialShownWalls = true;
    		Play.tutorialText = StringMgr.tutorialWalls;
    		Play.tutorialTitle = StringMgr.titleWalls;
    		Play.tutorialImage = null;
        }
        else if (!SaveGameMgr.tutorialShownChutes && Level.HasChutes())
        {
        	SaveGameMgr.tutorialShownChutes = true;
    		Play.tutorialText = StringMgr.tutorialChutes;
    		Play.tutorialTitle = StringMgr.titleChutes;
    		Play.tutorialImage = null;
        }
        else if (!SaveGameMgr.tutorialShownChest && Level.HasPointType(2))
        {
        	SaveGameMgr.tutorialShownChest = true;
    		Play.tutorialText = StringMgr.tutorialChest;
    		Play.tutorialTitle = StringMgr.titleChest;
    		Play.tutorialImage = ArtSet.m_chests[0];
        }
        else if (!SaveGameMgr.tutorialShownSwap && ViewForm.gameLevelIndex == 3)
        {
        	SaveGameMgr.tutorialShownSwap = true;
    		Play.tutorialText = StringMgr.tutorialSwap;
    		Play.tutorialTitle = StringMgr.titleSwap;
    		Play.tutorialImage = null;
        }
        else if (!SaveGameMgr.tutorialShownChangeLocationReminder && ViewForm.gameLevelIndex == 5)
        {
        	SaveGameMgr.tutorialShownChangeLocationReminder = true;
    		Play.tutorialText = StringMgr.tutorialChangeLocationReminder;
    		Play.tutorialTitle = StringMgr.titleReminder;
    		Play.tutorialImage = ArtSet.m_pShooterPad;
        }

        // hold game
        if( m_timer1 <= 0 )
        {
            // After the hold, a level with no tracks goes to the bonus-level state instead of
            // normal play.
            if (MarblePopGame.GetNumTracks() == 0)
            	GameStateFactory(GameState_BONUSLEVEL_PLAYING);
            else
                GameStateFactory(GameState_LEVEL_PLAYING);
                    
        }
        else
        {
            m_timer1 -= param.timeElapsedMS;
        }
    }
    
    /**
     * Reused as the output of GetPositionFromDistance so each bonus step allocates nothing.
     */
    private static Vector2d position = new Vector2d();
    
    private static void HandleUpdate_LevelScoreObjectiveCompleted(final UpdateParam param)
    {
    	// While m_counter1 is below 5, the timer counts up and wraps to 0 once it reaches 200.
    	if (m_counter1 < 5)
    	{
    		m_timer1 += param.timeElapsedMS;
    		if (m_timer1 >= 200)
    		{
    			m_timer1 = 0;
    		}
    	}
        
        // When every counted track is empty, mode 3 goes to you-lose and the other modes go to
        // you-win.
        if (AllTracksEmpty())
        {
        	if (Play.mPlayGameMode != 3)
        		GameStateFactory(GameState_LEVEL_YOUWIN);
        	else
        		GameStateFactory(GameState_LEVEL_YOULOSE);
        }
    }
    
    private static void HandleUpdate_LevelYouWin(final UpdateParam param)
    {
        AmmoQueue.Clear();
    	final int marblesizeFP = GameMath.Int32ToFixed(ArtSet.MARBLE_DIAMETER);
        if (m_timer1 <= 0)
   	    {
        	// award bonus points along the rest of each track
        	MarbleTrackData[] trackData = MarbleMap.m_trackData;
    	    int score = 25;
    	    // The ratio 200/100 makes each bonus step two marble diameters along the track.
    	    int percentTrackBonusIncrementsFP = GameMath.divFP(GameMath.Int32ToFixed(200),GameMath.Int32ToFixed(100));
    	    int distanceIncrementFP = GameMath.mulFP(marblesizeFP, percentTrackBonusIncrementsFP);
        	
            // Skips uninitialized tracks and tracks of type 31, the same ones AllTracksEmpty
            // ignores.
            while ((m_counter1 < 5) && (!trackData[m_counter1].m_bDataInitialized || trackData[m_counter1].m_tracktype == 31))
            	m_counter1++;
            
            if (m_counter1 < 5 && trackData[m_counter1].m_bDataInitialized && trackData[m_counter1].m_tracktype != 31)
            {
            	int percentLastMarbleFP = trackData[m_counter1].m_lastMarblePercentToEndFP;
            	int distanceLastMarbleFP = MarbleTrack.GetDistanceFromPercentFP(percentLastMarbleFP,trackData[m_counter1]);
            	// The bonus spot starts where the last marble stood and moves one step further per
            	// m_counter2. For example, step 3 lies six marble diameters beyond it.
            	int distanceFP = distanceLastMarbleFP+GameMath.mulFP(distanceIncrementFP,GameMath.Int32ToFixed(m_counter2));
            	// Once the spot passes the track's total length, the loop moves to the next track
            	// and restarts m_counter2 at 0.
            	if (distanceFP < MarbleTrack.GetTotalTrackLengthFP(trackData[m_counter1]))
            	{
            	    MarbleTrack.GetPositionFromDistance(position,distanceFP,trackData[m_counter1]);
            		Hud.SpawnFloatingText(position.m_i,
									 position.m_j,
									 GameMath.Int32ToFixed(30),
									 6,
									 StringMgr.floatBonus,
									 0,
									 score,
									 0);
            		Hud.AddPoints(score);
            		m_counter2++;
            	}
            	else
            	{
            		m_counter1++;
            		m_counter2 = 0;
            	}
            }
            else if (FloatingTextManager.GetNumAllocatedInstances() == 0) {
        		// store the level result
                SaveGameMgr.SetBestScore(ViewForm.gameLevelIndex, Hud.GetScore());
                SaveGameMgr.SetBestTime(ViewForm.gameLevelIndex, Level.GetTotalLevelPlayTimeFP());
        		SaveGameMgr.Write();
                GameStateFactory(GameState_SAVEGAME);
                Scenes.newState(51);
            }
            // Set on every pass, so bonus steps and the floating-text check run about 100 ms
            // apart.
            m_timer1 = 100;
	    }
	    else
	    {
	        m_timer1 -= param.timeElapsedMS;
	    }
    }
    
    private static void HandleUpdate_LevelYouLose()
    {
        // Waits until the tracks set to lose on entry have emptied, then kills any remaining
        // marbles and stops sound.
        if (AllTracksEmpty())
        {
        	MarblePopGame.KillAllMarbles();
        	DeviceSound.stopSound();
        	
            if (Play.mPlayGameMode != 3)
            {
    			GameStateFactory(GameState_RESET_LEVEL);
    			Scenes.newState(56);
            }
            else
            {
            	int levelindex = ViewForm.gameLevelIndex;
            	// Read before SetBestScore, which may replace the stored best, so the high-score
            	// comparison uses the old value.
            	int previousBestScore = SaveGameMgr.m_levels[levelindex].m_nBestScore;
                SaveGameMgr.SetBestScore(levelindex, Hud.GetScore());
                SaveGameMgr.SetBestTime(levelindex, Level.GetTotalLevelPlayTimeFP());
            	if (Hud.GetScore() > previousBestScore)
            	{
            		// new highscore for survival
            		SaveGameMgr.Write();
            		Scenes.newState(54);
            		GameStateFactory(GameState_SAVEGAME);
            	}
            	else
            	{
            		// not a great score in survival
            		Scenes.newState(55);
            		GameStateFactory(GameState_LEVEL_STATS);
            	}
            }
        }
    }
}
