package com.elrotro.widget;

import cn.ayogame.utils.BaseStage;

/** Makes the stage of each chapter of the loaded lesson. */
public abstract class ChapterManager
{
    private static ChapterManager manager;

    public static void init(ChapterManager chapterManager)
    {
        manager = chapterManager;
    }

    public static ChapterManager get()
    {
        return manager;
    }

    public abstract BaseStage getStage(int chapter);
}
