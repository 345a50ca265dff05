package com.elrotro.shizi;

import com.elrotro.access.Config;

/** The shizi lesson's menu: one button per chapter. */
public class LessonConfig extends Config
{
    public LessonConfig()
    {
        pyLevel = -1;
        buttonPath = new String[] { "shizi/img/button0.png", "shizi/img/button1.png" };
    }
}
