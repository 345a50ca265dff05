package com.elrotro.access;

/** The menu of a pinyin lesson that knows only its count of chapters: blank buttons. */
public class MainScreen2 extends MainScreen
{
    public MainScreen2(int count)
    {
        super(new String[count]);
    }
}
