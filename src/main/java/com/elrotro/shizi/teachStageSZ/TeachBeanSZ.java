/*
 * Holds string paths, names, image-name arrays and two Vector2 offsets for one teaching item, with
 * a plain getter and setter for each field and no checks or defaults.
 */
package com.elrotro.shizi.teachStageSZ;

import com.badlogic.gdx.math.Vector2;

/**
 * Every field is null until its setter runs, so callers must handle null for any value the data
 * did not set.
 */
public class TeachBeanSZ
{
    /**
     * The path is stored as a string only; nothing here loads it or checks that it exists.
     */
    private String canvasJsonPath;
    /**
     * The sound fields hold paths exactly as given; none is validated or resolved against a base
     * directory here.
     */
    private String wordSoundPath;
    private String wordsSoundPath;
    private String senSoundPath;
    private String wordExplainSoundPath;
    private String wordName;
    private String wordPyName;
    /**
     * Array getters return the stored array itself, not a copy, so changing an element changes
     * this bean's data.
     */
    private String[] wordImgNames;
    private String wordsSpineSkin;
    private String wordsImgName;
    /**
     * The offsets are stored Vector2 objects, and the getters hand out the same instance, so a
     * caller that moves one alters the stored offset for every other reader.
     */
    private Vector2 wordsImgOffset;
    private Vector2 wordsSpineOffset;
    private String senSpineSkin;
    private String[] senImgNames;
    private String readWordName;
    private String readWordImgName;
    private String readWordsName;
    private String readWordsImgName;

    /**
     * Setters accept null and overwrite without checking, so a later call replaces an earlier
     * value.
     */
    public String getWordName()
    {
        return wordName;
    }

    public void setWordName(String wordName)
    {
        this.wordName = wordName;
    }

    public String getWordPyName()
    {
        return wordPyName;
    }

    public void setWordPyName(String wordPyName)
    {
        this.wordPyName = wordPyName;
    }

    public String[] getWordImgNames()
    {
        return wordImgNames;
    }

    public void setWordImgNames(String[] wordImgNames)
    {
        this.wordImgNames = wordImgNames;
    }

    public String getWordsSpineSkin()
    {
        return wordsSpineSkin;
    }

    public void setWordsSpineSkin(String wordsSpineSkin)
    {
        this.wordsSpineSkin = wordsSpineSkin;
    }

    public Vector2 getWordsSpineOffset()
    {
        return wordsSpineOffset;
    }

    public void setWordsSpineOffset(Vector2 wordsSpineOffset)
    {
        this.wordsSpineOffset = wordsSpineOffset;
    }

    public String getWordsImgName()
    {
        return wordsImgName;
    }

    public void setWordsImgName(String wordsImgName)
    {
        this.wordsImgName = wordsImgName;
    }

    public Vector2 getWordsImgOffset()
    {
        return wordsImgOffset;
    }

    public void setWordsImgOffset(Vector2 wordsImgOffset)
    {
        this.wordsImgOffset = wordsImgOffset;
    }

    public String getSenSpineSkin()
    {
        return senSpineSkin;
    }

    public void setSenSpineSkin(String senSpineSkin)
    {
        this.senSpineSkin = senSpineSkin;
    }

    public String[] getSenImgNames()
    {
        return senImgNames;
    }

    public void setSenImgNames(String[] senImgNames)
    {
        this.senImgNames = senImgNames;
    }

    public String getReadWordName()
    {
        return readWordName;
    }

    public void setReadWordName(String readWordName)
    {
        this.readWordName = readWordName;
    }

    public String getReadWordImgName()
    {
        return readWordImgName;
    }

    public void setReadWordImgName(String readWordImgName)
    {
        this.readWordImgName = readWordImgName;
    }

    public String getReadWordsName()
    {
        return readWordsName;
    }

    public void setReadWordsName(String readWordsName)
    {
        this.readWordsName = readWordsName;
    }

    public String getReadWordsImgName()
    {
        return readWordsImgName;
    }

    public void setReadWordsImgName(String readWordsImgName)
    {
        this.readWordsImgName = readWordsImgName;
    }

    public String getCanvasJsonPath()
    {
        return canvasJsonPath;
    }

    public void setCanvasJsonPath(String canvasJsonPath)
    {
        this.canvasJsonPath = canvasJsonPath;
    }

    public String getWordSoundPath()
    {
        return wordSoundPath;
    }

    public void setWordSoundPath(String wordSoundPath)
    {
        this.wordSoundPath = wordSoundPath;
    }

    public String getWordsSoundPath()
    {
        return wordsSoundPath;
    }

    public void setWordsSoundPath(String wordsSoundPath)
    {
        this.wordsSoundPath = wordsSoundPath;
    }

    public String getSenSoundPath()
    {
        return senSoundPath;
    }

    public void setSenSoundPath(String senSoundPath)
    {
        this.senSoundPath = senSoundPath;
    }

    public String getWordExplainSoundPath()
    {
        return wordExplainSoundPath;
    }

    public void setWordExplainSoundPath(String wordExplainSoundPath)
    {
        this.wordExplainSoundPath = wordExplainSoundPath;
    }
}
