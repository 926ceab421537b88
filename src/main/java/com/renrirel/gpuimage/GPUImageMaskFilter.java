/*
 * Overlays a textured triangle mesh on each frame: once the parent filter has drawn the frame, the
 * mesh is drawn over it with the stored bitmap as its texture. The constructor turns the fixed
 * tables into per-vertex texture coordinates and an index list. Each time tracker data arrives,
 * setTrackerData turns the tracked points into clip-space vertex positions. onDraw reads the
 * incoming cube buffer's corner to pick an orientation for the next setTrackerData call, and draws
 * the mesh only when the last tracker data was usable. The two methods share xyCoord and the ready
 * and update flags.
 */
package com.renrirel.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.gpuimage.GPUImage.MaskPosition;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GPUImageMaskFilter extends GPUImageFilter {

    /**
     * Texture coordinate table, read as pairs: pair k is the (u, v) for the 1-based uv index k+1
     * used in faceObj. Its length also sets the size of xyCoord and uvCoord, one pair per mesh
     * vertex.
     */
    final float[] uvCoordObj = {
            0.449964f, 0.169352f,
            0.500000f, 0.157358f,
            0.408681f, 0.016299f,
            0.500000f, 0.000000f,
            0.456292f, 0.219978f,
            0.500000f, 0.219698f,
            0.398207f, 0.194957f,
            0.335625f, 0.064891f,
            0.196835f, 0.670070f,
            0.132194f, 0.693241f,
            0.248320f, 0.712008f,
            0.183821f, 0.836282f,
            0.334922f, 0.955564f,
            0.308770f, 0.727251f,
            0.261507f, 0.602945f,
            0.131194f, 0.600061f,
            0.308891f, 0.632969f,
            0.301223f, 0.579568f,
            0.135869f, 0.500586f,
            0.465516f, 0.351258f,
            0.500000f, 0.411734f,
            0.500000f, 0.346354f,
            0.458318f, 0.229363f,
            0.500000f, 0.229101f,
            0.357155f, 0.230580f,
            0.267032f, 0.126199f,
            0.212469f, 0.197817f,
            0.461441f, 0.269516f,
            0.500000f, 0.260182f,
            0.409155f, 0.255780f,
            0.433272f, 0.353932f,
            0.391225f, 0.395749f,
            0.180128f, 0.293945f,
            0.147786f, 0.390073f,
            0.359587f, 0.629006f,
            0.377462f, 0.717633f,
            0.500000f, 0.620698f,
            0.441223f, 0.685892f,
            0.500000f, 0.772303f,
            0.500000f, 1.000000f,
            0.409066f, 0.594223f,
            0.354516f, 0.576738f,
            0.500000f, 0.481847f,
            0.427881f, 0.461901f,
            0.500000f, 0.551272f,
            0.550036f, 0.169352f,
            0.591319f, 0.016299f,
            0.543708f, 0.219978f,
            0.601793f, 0.194957f,
            0.664375f, 0.064891f,
            0.803165f, 0.670070f,
            0.751680f, 0.712008f,
            0.867806f, 0.693241f,
            0.816179f, 0.836282f,
            0.691230f, 0.727251f,
            0.665078f, 0.955564f,
            0.868806f, 0.600061f,
            0.738493f, 0.602945f,
            0.691109f, 0.632969f,
            0.698777f, 0.579568f,
            0.864130f, 0.500586f,
            0.534484f, 0.351258f,
            0.541682f, 0.229363f,
            0.642845f, 0.230580f,
            0.732968f, 0.126199f,
            0.787531f, 0.197817f,
            0.538559f, 0.269516f,
            0.590845f, 0.255780f,
            0.566728f, 0.353932f,
            0.608775f, 0.395749f,
            0.852214f, 0.390073f,
            0.819872f, 0.293945f,
            0.640413f, 0.629006f,
            0.622538f, 0.717633f,
            0.558777f, 0.685892f,
            0.590934f, 0.594223f,
            0.645484f, 0.576738f,
            0.572119f, 0.461901f};

   /**
    * Flat list of 1-based pairs (vertex index, uv index); each pair is one triangle corner, and
    * every three consecutive pairs form one GL_TRIANGLES triangle. The first pair 36, 1 makes
    * vertex 35 the first corner and gives it uv entry 0.
    */
   final  int[] faceObj = {36 ,1 ,
            8 ,2 ,14, 3 ,14, 3 ,8 ,2 ,7 ,4 ,35 ,5 ,
            9 ,6 ,36, 1 ,36 ,1, 9 ,6 ,8 ,2, 34, 7,
            36, 1, 19, 8, 19, 8, 36, 1, 14, 3, 20, 9,
            26, 10, 16, 11, 16, 11, 26, 10, 15, 12, 10, 13,
            28, 14, 15 ,12, 15, 12, 28, 14, 16, 11, 37, 15,
            21, 16, 20, 9, 20, 9, 21, 16, 26, 10, 20, 9, 16, 11,
            37, 15, 37, 15, 16, 11, 17, 17, 37, 15, 17, 17, 18, 18,
            37, 15, 23, 19, 21, 16, 18, 18, 23, 19, 37, 15, 41, 20,
            3, 21, 39, 22, 35, 5, 33, 23, 9, 6, 9, 6, 33, 23,
            6, 24, 13, 25, 35, 5, 34, 7, 34, 7, 35, 5, 36, 1, 33,
            23, 35, 5, 13, 25, 13, 25, 34, 7, 25, 26, 25, 26, 34,
            7, 19, 8, 24, 27, 13, 25, 25, 26, 41, 20, 39, 22, 32,
            28, 32, 28, 39, 22, 5, 29, 32, 28, 5, 29, 33, 23, 33,
            23, 5, 29, 6, 24, 32, 28, 33, 23, 43, 30, 43, 30, 33,
            23, 13, 25, 41, 20, 32, 28, 40, 31, 3, 21, 41, 20, 31,
            32, 31, 32, 41, 20, 40, 31, 40, 31, 42, 33, 31, 32, 31,
            32, 42, 33, 22, 34, 40, 31, 43, 30, 42, 33, 43, 30, 13,
            25, 42, 33, 24, 27, 42, 33, 13, 25, 43, 30, 40, 31, 32, 28, 16, 11, 28, 14, 17, 17, 17, 17,
            28, 14, 11, 35, 28, 14,
            27, 36, 11, 35, 2, 37, 45, 38, 1, 39, 1, 39, 45, 38, 27, 36,
            38, 40, 1, 39, 10, 13,
            1, 39, 27, 36, 10, 13, 10, 13, 27, 36, 28, 14, 12, 41, 11, 35,
            45, 38, 45, 38, 11,
            35, 27, 36, 30, 42, 11, 35, 12, 41, 11, 35, 30, 42, 17, 17, 17, 17,
            30, 42, 18, 18, 4,
            43, 29, 44, 44, 45, 44, 45, 29, 44, 12, 41, 29, 44, 30, 42, 12, 41,
            23, 19, 18, 18, 29,
            44, 29, 44, 18, 18, 30, 42, 4, 43, 3, 21, 29, 44, 29, 44, 3, 21, 31,
            32, 29, 44, 31, 32,
            23, 19, 23, 19, 31, 32, 22, 34, 44, 45, 12, 41, 2, 37, 12, 41, 45, 38,
            2, 37, 46, 46,
            47, 47, 8, 2, 8, 2, 47, 47, 7, 4, 8, 2, 9, 6,
            46, 46, 46, 46, 9, 6, 48, 48, 49, 49, 50, 50, 46, 46, 46, 46, 50, 50,
            47, 47, 51, 51,
            54, 52, 52, 53, 52, 53, 54, 52, 53, 54, 54, 52, 56, 55, 53, 54, 53, 54,
            56, 55, 55, 56,
            52, 53, 58, 57, 51, 51, 51, 51, 58, 57, 57, 58, 59, 59, 54, 52, 57, 58,
            57, 58, 54, 52, 51, 51, 57, 58, 60, 60, 59, 59, 57, 58, 58, 57, 61, 61,
            60, 60, 57, 58, 61, 61, 62, 62, 39, 22, 3, 21, 6, 24, 63, 63, 9, 6, 9,
            6, 63, 63, 48, 48, 46, 46, 48, 48, 49, 49, 49, 49, 48, 48, 64, 64, 63, 63,
            64, 64, 48, 48, 50, 50, 49, 49, 65, 65, 65, 65, 49, 49, 64, 64, 66, 66, 65,
            65, 64, 64, 5, 29, 39, 22, 67, 67, 67, 67, 39, 22, 62, 62, 6, 24, 5, 29,
            63, 63, 63, 63, 5, 29, 67, 67, 67, 67, 68, 68, 63, 63, 63, 63, 68, 68, 64, 64,
            62, 62, 69, 69, 67, 67, 69, 69, 62, 62, 70, 70, 70, 70, 62, 62, 3, 21, 72, 71,
            71, 72, 70, 70, 70, 70, 71, 72, 69, 69, 69, 69, 71, 72, 68, 68, 68, 68, 71, 72, 64,
            64, 66, 66, 64, 64, 71, 72, 68, 68, 67, 67, 69, 69, 73, 73, 56, 55, 59, 59, 59, 59,
            56, 55, 54, 52, 56, 55, 73, 73, 74, 74, 2, 37, 1, 39, 75, 75, 75, 75, 1, 39, 74, 74,
            38, 40, 55, 56, 1, 39, 1, 39, 55, 56, 74, 74, 55, 56, 56, 55, 74, 74, 76, 76, 75, 75,
            73, 73, 73, 73, 75, 75, 74, 74, 77, 77, 76, 76, 73, 73, 60, 60, 77, 77, 59, 59, 59, 59,
            77, 77, 73, 73, 76, 76, 78, 78, 44, 45, 44, 45, 78, 78, 4, 43, 78, 78, 76, 76, 77, 77,
            77, 77, 60, 60, 78, 78, 78, 78, 60, 60, 61, 61, 70, 70, 3, 21, 78, 78, 78, 78,
            3, 21, 4, 43, 72, 71, 70, 70, 61, 61, 61, 61, 70, 70, 78, 78, 44, 45, 2, 37, 76,
            76, 76, 76, 2, 37, 75, 75};
   /**
    * Maps tracker point i to mesh vertex mapIndices[i]; setTrackerData walks it by the tracker's
    * point count, so that count may not exceed its 78 entries. Its last entry targets vertex 0,
    * whose position the line intersection then replaces.
    */
   final int[] mapIndices = {57, 60, 71, 70, 65, 64, 49, 46, 6, 13, 18, 24, 23, 41, 21, 22, 20, 50, 53, 55, 
    73, 74, 44, 26, 27, 15, 19, 1, 43, 3, 2, 68, 61, 38, 40, 39, 56, 58, 72, 75, 76, 59, 11, 10, 16, 36, 17, 29, 63, 67, 66, 4, 31, 42, 12, 33, 35, 7, 45, 48, 62, 5, 32, 34, 8, 47, 69, 77, 28, 30, 51, 52, 54, 37, 9, 14, 25, 0};

    /**
     * Zero-based vertex indices in draw order, one per faceObj pair; the GL index buffer is filled
     * from it once in the constructor.
     */
    short [] trianglesIndices;
    short [] trianglesIndicesOri;
    /**
     * Clip-space x, y per vertex, rewritten by setTrackerData and copied to mGLCubeBuf on draw
     * while canUpdateVertices is set.
     */
    float [] xyCoord;
    /**
     * Per-vertex texture coordinates with both components flipped from uvCoordObj as (1 - u, 1 -
     * v).
     */
    float [] uvCoord;

    /**
     * Direct native-order buffers, as GL needs when given client memory; each put advances the
     * position, so onDraw rewinds them before use.
     */
    FloatBuffer mGLCubeBuf;
    FloatBuffer mGLTexBuf;
    ShortBuffer mIndexShortBuf ;

    Bitmap mBitmap = null;
    /**
     * -1 means not yet uploaded; loadTexture is called only while it stays -1.
     */
    private int mGLTexId = -1 ;
    /**
     * Set by onDraw from the cube buffer's first vertex and read by setTrackerData; it is left
     * unchanged when no corner matches.
     */
    private MaskPosition mMaskPosition = MaskPosition.UnKnown;


    /**
     * True once xyCoord holds a complete set of positions; while it is set, each ready draw copies
     * xyCoord into a new buffer.
     */
    boolean canUpdateVertices = false;
    /**
     * Gates the mesh draw; it becomes false after null or non-face tracker data.
     */
    boolean mMaskIsReady = false ;

    public GPUImageMaskFilter(Bitmap bitmap)
    {
        // Sized from the tables: one index per faceObj pair and two floats per uv table entry.
        trianglesIndices = new short[faceObj.length/2];
        trianglesIndicesOri = new short[faceObj.length/2];
        xyCoord = new float[uvCoordObj.length];
        uvCoord = new float[uvCoordObj.length];

        mBitmap = bitmap;

        // Each pair becomes one draw index and assigns its vertex a texture coordinate; a vertex
        // listed more than once keeps the uv from its last pair. For the first pair (36, 1),
        // vertex 35 gets (1 - 0.449964, 1 - 0.169352) = (0.550036, 0.830648) and index 35 is
        // stored.
        for (int i=0; i<faceObj.length; i+=2) {
            int toTmp = faceObj[i]-1;
            int fromTmp = faceObj[i+1]-1;
            uvCoord[toTmp*2] = 1.0f - uvCoordObj[fromTmp*2];
            uvCoord[toTmp*2+1] = 1.0f - uvCoordObj[fromTmp*2+1];
            trianglesIndices[i/2] = (short)(faceObj[i]-1);
        }
        trianglesIndicesOri = trianglesIndices.clone();

 
        // Sized for every vertex position but left empty here; onDraw fills a fresh buffer once
        // setTrackerData has produced positions.
        mGLCubeBuf = ByteBuffer.allocateDirect(xyCoord.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLTexBuf = ByteBuffer.allocateDirect(uvCoord.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Read by glDrawElements as GL_UNSIGNED_SHORT; the largest index here is 77, well within a
        // short.
        mIndexShortBuf = ByteBuffer.allocateDirect(4 * trianglesIndices.length)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        // Texture coordinates and indices never change, so they are written once; the positions
        // left at the end are reset before each draw.
        mGLTexBuf.put(uvCoord);
        mIndexShortBuf.put(trianglesIndices);

    }


    /**
     * Reads the first vertex (x, y) of the quad and, when both values sit at a ±0.9 corner, picks
     * an orientation: (≥0.9, ≤-0.9) front, (≥0.9, ≥0.9) back, (≤-0.9, ≤-0.9) group, (≤-0.9, ≥0.9)
     * the other front variant. Any other first vertex, such as (0.95, 0.2), leaves the previous
     * value in place.
     */
    private void setMaskPosition(FloatBuffer faceBuff)
    {
        if(0.9f <= faceBuff.get(0))
        {
            if(faceBuff.get(1) <= -0.9f)
            {
                mMaskPosition = MaskPosition.FrontSingleFilter;
            }
            else if(0.9f <= faceBuff.get(1))
            {
                mMaskPosition = MaskPosition.BackSingleFilter;
            }
        }
        else if(faceBuff.get(0) <= -0.9f)
        {
            if(faceBuff.get(1) <= -0.9f)
            {
                mMaskPosition = MaskPosition.GroupFilter;
            }
            else if(0.9f <= faceBuff.get(1))
            {
                mMaskPosition = MaskPosition.Nexus6PFrontSingleFilter;
            }
        }

    }


    /**
     * Draws the frame through the parent first, then the mesh over it; the orientation found here
     * only affects positions computed by later setTrackerData calls.
     */
    @Override
    public void onDraw(final int textureId,final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        setMaskPosition(cubeBuffer);

        super.onDraw(textureId,cubeBuffer,textureBuffer);

        if(mMaskIsReady) {

            // The bitmap is uploaded on the first ready draw, with unit 3 active, the same unit
            // the mesh samples from below.
            if(-1==mGLTexId)
            {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                mGLTexId = OpenGlUtils.loadTexture(mBitmap);
            }

            // Copies the latest positions into a new direct buffer; the flag is cleared while
            // setTrackerData rewrites xyCoord, so a draw that checks it then reuses the previous
            // buffer.
            if(canUpdateVertices) {
                mGLCubeBuf = ByteBuffer.allocateDirect(xyCoord.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                mGLCubeBuf.put(xyCoord);
            }

            // put leaves the position at the end, and GL reads from the current position, so both
            // buffers are rewound first.
            mGLCubeBuf.position(0);
            mGLTexBuf.position(0);

            // Source factor one with destination one minus source alpha composites a
            // premultiplied-alpha texture over the frame already drawn.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA) ;

            // Uses the parent's attribute locations, with two tightly packed floats per vertex,
            // for both positions and texture coordinates.
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2,
                    GLES20.GL_FLOAT, false, 0, mGLCubeBuf);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);

            GLES20.glVertexAttribPointer(mGLAttribTexCoord, 2,
                    GLES20.GL_FLOAT, false, 0, mGLTexBuf);
            GLES20.glEnableVertexAttribArray(mGLAttribTexCoord);
            // Binds the mask texture on unit 3 and points the sampler uniform at 3 to match.
            if (mGLTexId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mGLTexId);
                GLES20.glUniform1i(mGLUniformTexture, 3);

            }
            onDrawArraysPre();

            mIndexShortBuf.position(0);
            // Draws trianglesIndices.length indices as triangles, three per triangle, from the
            // rewound index buffer.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, trianglesIndices.length,
                    GLES20.GL_UNSIGNED_SHORT, mIndexShortBuf);

            // Disables both arrays and unbinds the texture on the active unit, 3, so the mesh's
            // state does not carry over.
            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(mGLAttribTexCoord);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }


    /**
     * Converts tracker points into clip-space positions in xyCoord, using the inverse model matrix
     * and the orientation last set by onDraw; null or non-face data only clears the ready flag and
     * keeps the old positions.
     */
    public void setTrackerData (MLTrackerFrameData trackerData, Matrix2D modelMatInv) {

        if (trackerData==null) {
            mMaskIsReady = false;
            return;
        }

        MLTrackerMode trackerMode = trackerData.trackerMode ;
        if (trackerMode != MLTrackerMode.Face) {
            mMaskIsReady = false;
            return;
        }
        // Cleared before xyCoord is overwritten, and set again only after every vertex is written.
        canUpdateVertices = false;
        // faceInfo must hold at least 74 points, because indices 72, 23, 27 and 73 are read below,
        // and no more entries than mapIndices has.
        MLPoint [] faceInfo = trackerData.facePoints.clone();
        // Any vertex that mapIndices does not reach for this point count stays at (0, 0).
        float [] faceObj2 = new float[xyCoord.length];

        for(int i=0; i<faceInfo.length; ++i) {
            faceObj2[mapIndices[i]*2] = faceInfo[i].x;
            faceObj2[mapIndices[i]*2+1] = faceInfo[i].y;
        }

        // vertex 0 is the intersection of line (72, 23) with line (27, 73)
        float l1p1x = faceInfo[72].x;
        float l1p1y = faceInfo[72].y;
        float l1p2x = faceInfo[23].x;
        float l1p2y = faceInfo[23].y;

        float l2p1x = faceInfo[27].x;
        float l2p1y = faceInfo[27].y;
        float l2p2x = faceInfo[73].x;
        float l2p2y = faceInfo[73].y;

        // Solves for t where the point Q1 + t(Q2 - Q1) on the second line also lies on the first
        // line through P1 and P2; x2 is the cross product of the two directions. With P1 (0, 0),
        // P2 (2, 2), Q1 (0, 2) and Q2 (2, 0), x1 = 4 and x2 = 8, so t = 0.5 and vertex 0 is (1,
        // 1). For parallel lines x2 is zero, and the float division gives infinity or NaN without
        // throwing.
        float x1 = (l1p1x - l2p1x) * (l1p2y - l1p1y) + (l2p1y - l1p1y) * (l1p2x - l1p1x);
        float x2 = (l2p2x - l2p1x) * (l1p2y - l1p1y) - (l1p2x - l1p1x) * (l2p2y - l2p1y);
        float x = x1 / x2;

        float yTmp = (l2p2y - l2p1y) * x + l2p1y;
        faceObj2[0] = (l2p2x - l2p1x) * x + l2p1x ;
        faceObj2[1] = yTmp ;
        // Reused as input in each iteration and reassigned to the point that Matrix2D.multiply
        // returns.
        MLPoint org = new MLPoint() ;

        // Each case maps the transformed point with 2v - 1, then swaps and negates axes for the
        // orientation. For org (0.25, 0.75): default gives (-0.5, 0.5), front gives (-0.5, -0.5),
        // back gives (-0.5, 0.5), and the other front variant gives (0.5, 0.5).
        switch (mMaskPosition)
        {
            case FrontSingleFilter:
                for (int i=0; i< xyCoord.length; i+=2) {
                    org.x = faceObj2[i];
                    org.y = faceObj2[i + 1];
                    org = Matrix2D.multiply(org, modelMatInv);
                    xyCoord[i] = -(2.0f * org.y - 1.0f);
                    xyCoord[i + 1]  = 2.0f * org.x - 1.0f;
                }
                break;
            case BackSingleFilter:
                for (int i=0; i< xyCoord.length; i+=2) {
                    org.x = faceObj2[i];
                    org.y = faceObj2[i + 1];
                    org = Matrix2D.multiply(org, modelMatInv);
                    xyCoord[i] = -(2.0f * org.y - 1.0f);
                    xyCoord[i + 1]  = -(2.0f * org.x - 1.0f);
                }
                break;
            case Nexus6PFrontSingleFilter:
                for (int i=0; i< xyCoord.length; i+=2) {
                    org.x = faceObj2[i];
                    org.y = faceObj2[i + 1];
                    org = Matrix2D.multiply(org, modelMatInv);
                    xyCoord[i] = 2.0f * org.y - 1.0f;
                    xyCoord[i + 1]  = -(2.0f * org.x - 1.0f);
                }
                break;
            // Group, unknown and any orientation not listed keep the axes unswapped.
            default:
                for (int i=0; i< xyCoord.length; i+=2) {
                    org.x = faceObj2[i];
                    org.y = faceObj2[i + 1];
                    org = Matrix2D.multiply(org, modelMatInv);
                    xyCoord[i] = 2.0f * org.x - 1.0f;
                    xyCoord[i + 1]  = 2.0f * org.y - 1.0f;
                }
                break;
        }
        // Both flags are set only here, so the mesh is drawn only after a full set of positions
        // exists.
        canUpdateVertices = true;
        mMaskIsReady = true;

    }
}
