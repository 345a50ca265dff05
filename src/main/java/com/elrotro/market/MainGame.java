package com.elrotro.market;

import cn.ayogame.utils.BaseEvent;
import cn.ayogame.utils.BaseGame;
import cn.ayogame.utils.Resource;

import com.alibaba.fastjson.parser.ParserConfig;
import com.elrotro.access.Config;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainScreen1;
import com.elrotro.access.MainScreen2;
import com.elrotro.androidGdx.BaseLauncher;
import com.elrotro.widget.ChapterManager;

import dalvik.system.DexClassLoader;

public class MainGame extends BaseGame
{
    public MainGame(BaseEvent e)
    {
        super(e);
    }

    @Override public void create()
    {
        super.create();
        new Resource();

        try
        {
            String classId = EVENT.getClassId();
            DexClassLoader dexClassLoader = new DexClassLoader(EVENT.getAbsPath() + classId + "/" + classId + ".dex",
                    BaseLauncher.get().app().getCacheDir().getAbsolutePath(),
                    null, MainGame.class.getClassLoader());
            lessonLoader = dexClassLoader;

            ParserConfig.getGlobalInstance().setDefaultClassLoader(lessonLoader);
            // 初始化反射
            Class<ChapterManager> cloader = (Class<ChapterManager>)
                    ( (DexClassLoader) dexClassLoader ).loadClass("com.elrotro." + classId + ".ChapterManager");
            ChapterManager.init(cloader.newInstance());
            Class<Config> loader = (Class<Config>)
                    ( (DexClassLoader) dexClassLoader ).loadClass("com.elrotro." + classId + ".LessonConfig");
            Config config = loader.newInstance();
            if(config.pyLevel == -1){
                setScreen(new MainScreen(config));
            }else if(EVENT.getClassType() == cn.ayogame.utils.BaseEvent.ClassType.PY) {
                if ((config.pyLevel + 1) * 3 < config.buttonPath.length) {
                    setScreen(new MainScreen(config));
                } else {
                    setScreen(new MainScreen2(config.buttonPath.length));
                }
            }else
                setScreen(new MainScreen1(config));
        }
        catch(Exception e){e.printStackTrace();}
    }
}
