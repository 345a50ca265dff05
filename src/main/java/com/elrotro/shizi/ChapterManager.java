package com.elrotro.shizi;

import cn.ayogame.utils.BaseStage;

import com.elrotro.shizi.teachStageSZ.TeachStageSZ;

/** The shizi lesson's chapters: each teaches the characters of its teach JSON. */
public class ChapterManager extends com.elrotro.widget.ChapterManager
{
    @Override
    public BaseStage getStage(int chapter)
    {
        return new TeachStageSZ("teach" + chapter, "shizi/teach" + chapter + ".json");
    }
}
