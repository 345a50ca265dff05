package com.elrotro.access;

/** The menu of a lesson that is not pinyin. */
public class MainScreen1 extends MainScreen
{
    public MainScreen1(Config config)
    {
        super(config);
    }
}
