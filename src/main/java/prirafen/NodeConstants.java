/*
 * Defines integer ids for scene-graph node types and fields, with tables indexed by those ids:
 * nodeNames and fieldNames give each id's text name, and nodeTypes sorts node ids into groups. Ids
 * start at 1, so entry 0 of each table matches no id and an id indexes a table directly. Classes
 * implementing the interface use the constants unqualified.
 */
package prirafen;

interface NodeConstants {
    /**
     * Ids follow nodeNames order, not declaration order: Inline (11), LOD (12) and Switch (17) are
     * declared with the grouping nodes but numbered among the others.
     */
    public final static int ax_Transform = 1;
    public final static int ax_Group = 2;
    public final static int ax_Anchor = 3;
    public final static int ax_Billboard = 4;
    public final static int ax_Inline = 11;
    public final static int ax_LOD = 12;
    public final static int ax_Switch = 17;
    /**
     * Appearance takes 5, directly after Billboard (4), so the remaining ids continue from there.
     */
    public final static int ax_Appearance = 5;
    public final static int ax_AudioClip = 6;
    public final static int ax_Background = 7;
    public final static int ax_Coordinate = 8;
    public final static int ax_DirectionalLight = 9;
    public final static int ax_ImageTexture = 10;
    public final static int ax_Material = 13;
    public final static int ax_NavigationInfo = 14;
    public final static int ax_ProximitySensor = 15;
    public final static int ax_Shape = 16;
    public final static int ax_TimeSensor = 18;
    public final static int ax_TouchSensor = 19;
    public final static int ax_Viewpoint = 20;
    public final static int ax_VisibilitySensor = 21;
    public final static int ax_WorldInfo = 22;
    public final static int ax_TextureCoordinate = 23;
    public final static int ax_Sound = 24;
    public final static int ax_ColorInterpolator = 25;
    public final static int ax_CoordinateInterpolator = 26;
    public final static int ax_OrientationInterpolator = 27;
    public final static int ax_PositionInterpolator = 28;
    public final static int ax_ScalarInterpolator = 29;
    public final static int ax_IndexedFaceSet = 30;
    public final static int ax_IndexedLineSet = 31;
    public final static int ax_PointSet = 32;
    /**
     * nodeNames[ax_Viewpoint] is nodeNames[20], "Viewpoint"; the last index, 32, is ax_PointSet,
     * so the array has ax_PointSet+1 entries. Entry 0 holds text that is not a node name.
     */
    public final static String nodeNames[] = {"by Sample Author",
                                              "Transform","Group","Anchor","Billboard",
                                              "Appearance","AudioClip","Background","Coordinate","DirectionalLight",
                                              "ImageTexture","Inline","LOD","Material","NavigationInfo",
                                              "ProximitySensor","Shape","Switch","TimeSensor","TouchSensor",
                                              "Viewpoint","VisibilitySensor","WorldInfo","TextureCoordinate","Sound",
                                              "ColorInterpolator","CoordinateInterpolator","OrientationInterpolator","PositionInterpolator","ScalarInterpolator",
                                              "IndexedFaceSet","IndexedLineSet","PointSet"
    };
    /**
     * An interface can hold no static initializer block, so this field's initializer calls a
     * static method to fill the table when the interface is initialized.
     */
    public final static byte nodeTypes[]=buildNodeTypes();

    /**
     * The length is ax_PointSet+1 so that the highest id is a valid index. Ids sharing a
     * value form one group: 0 for Transform, Group, Anchor, Billboard, Inline, LOD and Switch; 2
     * for the five interpolators; 3 for IndexedFaceSet, IndexedLineSet and PointSet; 1 for the
     * rest.
     */
    static byte[] buildNodeTypes() {
        // A new byte array starts zero-filled, and 0 is the grouping-node group, so each index
        // 1-32 is set explicitly; a new id left unset here would read as a grouping node.
        byte nodeTypes[]=new byte[ax_PointSet+1];
        // -1 marks index 0 as no node type, apart from groups 0-3.
        nodeTypes[0]=-1;
        nodeTypes[1] = 0;
        nodeTypes[2] = 0;
        nodeTypes[3] = 0;
        nodeTypes[4] = 0;
        nodeTypes[5] = 1;
        nodeTypes[6] = 1;
        nodeTypes[7] = 1;
        nodeTypes[8] = 1;
        nodeTypes[9] = 1;
        nodeTypes[10] = 1;
        nodeTypes[11] = 0;
        nodeTypes[12] = 0;
        nodeTypes[13] = 1;
        nodeTypes[14] = 1;
        nodeTypes[15] = 1;
        nodeTypes[16] = 1;
        nodeTypes[17] = 0;
        nodeTypes[18] = 1;
        nodeTypes[19] = 1;
        nodeTypes[20] = 1;
        nodeTypes[21] = 1;
        nodeTypes[22] = 1;
        nodeTypes[23] = 1;
        nodeTypes[24] = 1;
        nodeTypes[25] = 2;
        nodeTypes[26] = 2;
        nodeTypes[27] = 2;
        nodeTypes[28] = 2;
        nodeTypes[29] = 2;
        nodeTypes[30] = 3;
        nodeTypes[31] = 3;
        nodeTypes[32] = 3;
        return nodeTypes;
    }


    /**
     * Field ids index fieldNames the same way, 1 to 83, in one sequence shared by all node types,
     * so an id names a field without its node.
     */
    public final static int bx_children= 1;
    public final static int bx_description= 2;
    public final static int bx_parameter= 3;
    public final static int bx_url= 4;
    public final static int bx_bboxCenter= 5;
    public final static int bx_bboxSize= 6;
    public final static int bx_axisOfRotation= 7;
    public final static int bx_center= 8;
    public final static int bx_rotation= 9;
    public final static int bx_scale= 10;
    public final static int bx_scaleOrientation= 11;
    public final static int bx_translation= 12;
    public final static int bx_material= 13;
    public final static int bx_texture= 14;
    public final static int bx_loop= 15;
    public final static int bx_startTime= 16;
    public final static int bx_stopTime= 17;
    public final static int bx_backUrl= 18;
    public final static int bx_skyColor= 19;
    public final static int bx_isBound= 20;
    /**
     * bx_point3 and bx_point2 (58) both map to "point"; only the id tells them apart.
     */
    public final static int bx_point3= 21;
    public final static int bx_direction= 22;
    public final static int bx_intensity= 23;
    public final static int bx_on= 24;
    public final static int bx_level= 25;
    public final static int bx_range= 26;
    public final static int bx_diffuseColor= 27;
    public final static int bx_avatarSize= 28;
    public final static int bx_headlight= 29;
    public final static int bx_speed= 30;
    public final static int bx_type= 31;
    public final static int bx_visibilityLimit= 32;
    public final static int bx_size= 33;
    public final static int bx_enabled= 34;
    public final static int bx_isActive= 35;
    public final static int bx_position_changed= 36;
    public final static int bx_orientation_changed= 37;
    public final static int bx_enterTime= 38;
    public final static int bx_exitTime= 39;
    public final static int bx_appearance= 40;
    public final static int bx_geometry= 41;
    public final static int bx_choice= 42;
    public final static int bx_whichChoice= 43;
    public final static int bx_cycleInterval= 44;
    public final static int bx_cycleTime= 45;
    public final static int bx_fraction_changed= 46;
    public final static int bx_time= 47;
    public final static int bx_hitPoint_changed= 48;
    public final static int bx_isOver= 49;
    public final static int bx_touchTime= 50;
    public final static int bx_fieldOfView= 51;
    public final static int bx_jump= 52;
    /**
     * orientation (53) and position (54) are the field names initialization code in this program
     * reads from a viewpoint.
     */
    public final static int bx_orientation= 53;
    public final static int bx_position= 54;
    public final static int bx_bindTime= 55;
    public final static int bx_info= 56;
    public final static int bx_title= 57;
    public final static int bx_point2= 58;
    public final static int bx_set_fraction= 59;
    /**
     * bx_key (60) maps to "key", unlike the interpolator ids after it.
     */
    public final static int bx_key= 60;
    /**
     * Up to bx_valueScalar (70) each key id maps to "keyValue" and each value id to
     * "value_changed": fieldNames[bx_keyColor] is fieldNames[61], "keyValue", and
     * fieldNames[bx_valueColor] is "value_changed", so a name alone cannot tell the interpolators
     * apart.
     */
    public final static int bx_keyColor= 61;
    public final static int bx_valueColor= 62;
    public final static int bx_keyCoordinate= 63;
    public final static int bx_valueCoordinate= 64;
    public final static int bx_keyOrientation= 65;
    public final static int bx_valueOrientation= 66;
    public final static int bx_keyPosition= 67;
    public final static int bx_valuePosition= 68;
    public final static int bx_keyScalar= 69;
    public final static int bx_valueScalar= 70;
    /**
     * From here the ids again have names of their own.
     */
    public final static int bx_set_coordIndex= 71;
    public final static int bx_set_texCoordIndex= 72;
    public final static int bx_coord= 73;
    public final static int bx_texCoord= 74;
    public final static int bx_ccw= 75;
    public final static int bx_coordIndex= 76;
    public final static int bx_creaseAngle= 77;
    public final static int bx_solid= 78;
    public final static int bx_texCoordIndex= 79;
    public final static int bx_transparency= 80;
    public final static int bx_source= 81;
    public final static int bx_set_bind= 82;
    public final static int bx_emissiveColor= 83;
    /**
     * 84 entries, index 83 being "emissiveColor" for bx_emissiveColor; a new field id needs its
     * name at the same index, since lookups index by id. Names repeat, so looking up an id from a
     * name can return the wrong one.
     */
    public final static String fieldNames[] = {
            "by Sample Author",
            "children","description","parameter","url","bboxCenter","bboxSize",
            "axisOfRotation","center","rotation","scale",
            "scaleOrientation","translation","material","texture",
            "loop","startTime","stopTime",
            "backUrl","skyColor","isBound",
            "point","direction","intensity","on","level",
            "range","diffuseColor","avatarSize","headlight",
            "speed","type","visibilityLimit","size","enabled","isActive",
            "position_changed","orientation_changed","enterTime","exitTime",
            "appearance","geometry","choice","whichChoice","cycleInterval","cycleTime",
            "fraction_changed","time","hitPoint_changed","isOver","touchTime",
            "fieldOfView","jump","orientation","position","bindTime",
            "info","title","point","set_fraction","key","keyValue","value_changed",
            "keyValue","value_changed","keyValue","value_changed",
            "keyValue","value_changed","keyValue","value_changed",
            "set_coordIndex","set_texCoordIndex","coord","texCoord","ccw","coordIndex",
            "creaseAngle","solid","texCoordIndex","transparency","source","set_bind","emissiveColor"
    };


}
