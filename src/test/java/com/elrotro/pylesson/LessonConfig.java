package com.elrotro.pylesson;

import com.elrotro.access.Config;

/** A pinyin lesson of four chapters whose level a test sets. */
public class LessonConfig extends Config
{
    public static int level;

    public LessonConfig()
    {
        pyLevel = level;
        buttonPath = new String[] { "shizi/img/button0.png", "shizi/img/button0.png", "shizi/img/button0.png",
                "shizi/img/button0.png" };
    }
}
