/* Stand-in for the cn.ayogame framework (not to be had): what a launcher hands the game. */
package cn.ayogame.utils;

public class BaseEvent
{
    public enum ClassType
    {
        PY, SZ
    }

    private final String classId;
    private final String absPath;
    private final String uid;
    private final ClassType classType;

    public BaseEvent(String classId, String absPath, String uid, ClassType classType)
    {
        this.classId = classId;
        this.absPath = absPath;
        this.uid = uid;
        this.classType = classType;
    }

    public String getClassId()
    {
        return classId;
    }

    /** Folder of the lesson data, ending in '/'. */
    public String getAbsPath()
    {
        return absPath;
    }

    public String getUid()
    {
        return uid;
    }

    public ClassType getClassType()
    {
        return classType;
    }
}
