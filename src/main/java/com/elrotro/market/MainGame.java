/*
 * Boots a lesson. create() loads a lesson-specific dex file at runtime, takes a ChapterManager and
 * a LessonConfig from it, and picks the first screen from that config. The same class loader is
 * handed to fastjson, so later JSON parsing can resolve classes that exist only inside the lesson
 * dex. Any failure along the way is printed and leaves no screen set.
 */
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
            // The dex path is absPath + classId + "/" + classId + ".dex", so classId "c1" gives
            // absPath + "c1/c1.dex". The app cache directory receives the optimized output, and
            // this class's loader is the parent.
            lessonLoader = new DexClassLoader(EVENT.getAbsPath() + classId + "/" + classId + ".dex",
                    BaseLauncher.get().app().getCacheDir().getAbsolutePath(),
                    null, MainGame.class.getClassLoader());

            ParserConfig.getGlobalInstance().setDefaultClassLoader(lessonLoader);
            // 初始化反射
            Class<ChapterManager> managerClass = (Class<ChapterManager>)
                    lessonLoader.loadClass("com.elrotro." + classId + ".ChapterManager");
            // Both reflected classes must sit in package "com.elrotro." + classId and have no-arg
            // constructors; otherwise loadClass or newInstance throws and create stops here.
            ChapterManager.init(managerClass.newInstance());
            Class<Config> configClass = (Class<Config>)
                    lessonLoader.loadClass("com.elrotro." + classId + ".LessonConfig");
            Config config = configClass.newInstance();
            // A pyLevel of -1 selects MainScreen whatever the class type is.
            if(config.pyLevel == -1){
                setScreen(new MainScreen(config));
            }else if(EVENT.getClassType() == BaseEvent.ClassType.PY) {
                // With pyLevel 2, a buttonPath of length 10 gives 9 < 10 and MainScreen; a length
                // of 9 or less gives MainScreen2 with that length.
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
