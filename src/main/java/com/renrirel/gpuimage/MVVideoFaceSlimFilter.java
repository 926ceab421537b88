/*
 * Warps a camera frame to slim the jaw contour: the image is drawn as a 60 by 60 grid of triangles
 * whose texture coordinates stay fixed while vertex positions are pushed by tracked face points.
 * The constructor and setCameraPosition lay out the grid and keep an undeformed copy of the
 * positions. setTrackerData restores that copy, then displaces vertices around sixteen contour
 * points, scaled by the strength that setSlimLevel picks. onDraw uploads the result and draws it
 * by index. The canUpdateVertices flag links setTrackerData and onDraw, so a frame keeps the
 * previously built position buffer while positions are being rewritten.
 */
package com.renrirel.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MVVideoFaceSlimFilter extends GPUImageFilter {

    /**
     * meshFactor 8 turns a 480 span into 60 vertices per side, so poolWidth and poolHeight are
     * both 60.
     */
    int meshFactor, poolWidth, poolHeight;
    /**
     * Vertex count of the grid, 60 * 60 = 3600.
     */
    int verticesCount2;
    /**
     * Per-vertex [x, y, z] positions and [u, v] texture coordinates, indexed by n = row *
     * poolWidth + column; z is always 0 and is never uploaded.
     */
    float[][] squareVertices, squareVerticesTex;
    /**
     * Flattened x,y pairs for GL: squareVertices1 is the copy that gets deformed and uploaded,
     * squareVertices1Origin the undeformed grid it is reset from, and squareVerticesTex1 the fixed
     * texture coordinates.
     */
    float[] squareVertices1, squareVertices1Origin, squareVerticesTex1;
    /**
     * Six indices (two triangles) per grid cell: 59 * 59 * 6 = 20886.
     */
    int numIndic;
    int[] squareIndices;
    /**
     * Cleared by setTrackerData while it rewrites squareVertices1; onDraw only rebuilds the
     * position buffer while it is true.
     */
    boolean canUpdateVertices;

    /**
     * Indices narrowed to short for GL_UNSIGNED_SHORT; the largest index is 3599, so the cast
     * never truncates.
     */
    short squareShortIndices[];
    ShortBuffer mIndexShortBuf;

    /**
     * Direct native-order buffers handed to glVertexAttribPointer; GL reads from the buffer's
     * current position, so onDraw rewinds them to 0 before each draw.
     */
    FloatBuffer mGLCubeBuf, mGLTexBuf;

    /**
     * Strength presets by slim level: 0 to 3 map to 1.0, 1.5, 2.0 and 2.5.
     */
    private SlimParam[] mSlimParamLevel = {
            new SlimParam(this, 1.0f),
            new SlimParam(this, 1.5f),
            new SlimParam(this, 2.0f),
            new SlimParam(this, 2.5f)
    };

    int mSlimLevel;
    float mDeltaStrength;

    public MVVideoFaceSlimFilter(){
        super();

        // Level 2 starts the filter at strength 2.0.
        mSlimLevel = 2;
        mDeltaStrength = mSlimParamLevel[mSlimLevel].strength;

        meshFactor							= 8;
        poolWidth								= 480 / meshFactor;
        poolHeight								= 480 / meshFactor;

        verticesCount2							= poolWidth * poolHeight;
        squareVertices = new float[verticesCount2][3];
        squareVerticesTex = new float[verticesCount2][2];


        squareVertices1						= new float[verticesCount2 * 2];
        squareVertices1Origin				= new float[verticesCount2 * 2];
        squareVerticesTex1					= new float[verticesCount2 * 2];

        numIndic								= (poolWidth - 1) * (poolHeight - 1) * 2 * 3;
        squareIndices	= new int[numIndic];
        squareShortIndices	= new short[numIndic];

        canUpdateVertices					= false;

        int n;
        // Positions span -1..1 on both axes but are transposed: index 0 follows the row and index
        // 1 the column. The inherited mCameraPosition, read here at construction time, flips one
        // or both axes. For example, Front puts row 0 at x = -1 and row 59 at x = 1, and Back also
        // moves column 0 to y = 1.
        for (int r = 0; r < poolHeight; r++){
            for (int c = 0; c < poolWidth; c++){
                n = r * poolWidth + c;

                if(mCameraPosition == GPUImage.CameraPosition.Front) {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                    squareVertices[n][0] = -squareVertices[n][0];
                }
                else if(mCameraPosition == GPUImage.CameraPosition.Back){
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][1] = -squareVertices[n][1];
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                    squareVertices[n][0] = -squareVertices[n][0];
                }
                else if(mCameraPosition == GPUImage.CameraPosition.Nexus6PFront) {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][1] = -squareVertices[n][1];
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                }
                else {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                }

                squareVertices[n][2] = 0;

                // u runs 0..1 across columns and v runs 1..0 down rows, so row 59 has v = 0;
                // setTrackerData relies on this when it turns a v-based grid row back into a row
                // index.
                squareVerticesTex[n][0] = 1.0f * (c) / (poolWidth-1);
                squareVerticesTex[n][1] = 1.0f-(float) (r) / (poolHeight - 1);

                squareVertices1[n * 2 + 0] = squareVertices[n][0];
                squareVertices1[n * 2 + 1] = squareVertices[n][1];

                squareVerticesTex1[n * 2 + 0] = squareVerticesTex[n][0];
                squareVerticesTex1[n * 2 + 1] = squareVerticesTex[n][1];
            }
        }

        // Snapshot of the undeformed positions; each setTrackerData call starts from it, so
        // displacements do not pile up across frames.
        squareVertices1Origin = squareVertices1.clone();

        // triangle indices, two per grid cell, row by row
        n = 0;
        int top, bottom, next;
        // For column c, the triangle top, top+1, top+poolWidth covers one half of cell c, and top,
        // top+poolWidth, top+poolWidth-1 covers the other half of cell c-1. So the first and last
        // columns add three indices and inner columns add six, 354 per row. Odd rows emit the same
        // triangles in a different order.
        for (int r = 0; r < poolHeight-1; r++){
            for (int c = 0; c < poolWidth; c++){
                if ((r % 2) == 0){
                    // even
                    if (c == 0){
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        bottom = top + 1;
                        squareIndices[n++] = bottom;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;
                    }
                    else if (c == poolWidth-1){
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;

                        bottom = next - 1;
                        squareIndices[n++] = bottom;
                    }
                    else{
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        bottom = top + 1;
                        squareIndices[n++] = bottom;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;

                        squareIndices[n++] = top;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;

                        bottom = next - 1;
                        squareIndices[n++] = bottom;
                    }
                }
                else{
                    // odd
                    if (c == 0){
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        bottom = top + 1;
                        squareIndices[n++] = bottom;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;
                    }
                    else if (c == poolWidth-1){
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;

                        bottom = next - 1;
                        squareIndices[n++] = bottom;
                    }
                    else{
                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;

                        bottom = next - 1;
                        squareIndices[n++] = bottom;

                        top = poolWidth * r + c;
                        squareIndices[n++] = top;

                        bottom = top + 1;
                        squareIndices[n++] = bottom;

                        next =  top + poolWidth;
                        squareIndices[n++] = next;
                    }
                }
            }
        }

        canUpdateVertices					= true;

        mGLCubeBuf = ByteBuffer.allocateDirect(squareVertices1.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLTexBuf = ByteBuffer.allocateDirect(squareVerticesTex1.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mIndexShortBuf = ByteBuffer.allocateDirect(squareShortIndices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        mGLCubeBuf.put(squareVertices1);
        mGLTexBuf.put(squareVerticesTex1);

        for (int i = 0; i < squareIndices.length; i ++){
            squareShortIndices[i] = (short)squareIndices[i];
        }
        mIndexShortBuf.put(squareShortIndices);
    }

    public int getSlimLevel() {
        return mSlimLevel;
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized) {
            return;
        }
        // Copies the latest deformed positions into a fresh buffer each frame; while
        // setTrackerData has the flag cleared, the last built buffer is drawn unchanged.
        if (canUpdateVertices){
            mGLCubeBuf = ByteBuffer.allocateDirect(squareVertices1.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

            mGLCubeBuf.put(squareVertices1);
        }

        mGLCubeBuf.position(0);
        mGLTexBuf.position(0);

        // Only x and y are read per vertex (size 2), matching the interleaved pairs in
        // squareVertices1 and squareVerticesTex1.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mGLCubeBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTexCoord, 2, GLES20.GL_FLOAT, false, 0,
                mGLTexBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribTexCoord);
        // A textureId of -1 skips binding and leaves whatever texture unit 0 already holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        mIndexShortBuf.position(0);
        // Draws all 20886 indices as separate triangles; the index buffer is built once and reused
        // because the grid topology never changes.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, squareShortIndices.length, GLES20.GL_UNSIGNED_SHORT, mIndexShortBuf);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void setCameraPosition(GPUImage.CameraPosition camPos){
        // Reruns the constructor's grid layout for the new camera position and replaces the
        // undeformed snapshot. Any deformation in squareVertices1 is overwritten until the next
        // setTrackerData call. Both GL buffers are rebuilt, and the index buffer stays valid
        // because only positions change.
        super.setCameraPosition(camPos);

        int n;
        for (int r = 0; r < poolHeight; r++){
            for (int c = 0; c < poolWidth; c++){
                n = r * poolWidth + c;

                if(mCameraPosition == GPUImage.CameraPosition.Front) {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                    squareVertices[n][0] = -squareVertices[n][0];
                }
                else if(mCameraPosition == GPUImage.CameraPosition.Back){
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][1] = -squareVertices[n][1];
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                    squareVertices[n][0] = -squareVertices[n][0];
                }
                else if(mCameraPosition == GPUImage.CameraPosition.Nexus6PFront) {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][1] = -squareVertices[n][1];
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                }
                else {
                    squareVertices[n][1] = -1 + c * (2.0f / (poolWidth - 1));
                    squareVertices[n][0] = 1 - r * (2.0f / (poolHeight - 1));
                }

                squareVertices[n][2] = 0;

                squareVerticesTex[n][0] = 1.0f * (c) / (poolWidth - 1);
                squareVerticesTex[n][1] = 1.0f-(float) (r) / (poolHeight - 1);

                squareVertices1[n * 2 + 0] = squareVertices[n][0];
                squareVertices1[n * 2 + 1] = squareVertices[n][1];

                squareVerticesTex1[n * 2 + 0] = squareVerticesTex[n][0];
                squareVerticesTex1[n * 2 + 1] = squareVerticesTex[n][1];
            }
        }

        squareVertices1Origin = squareVertices1.clone();

        mGLCubeBuf = ByteBuffer.allocateDirect(squareVertices1.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLTexBuf = ByteBuffer.allocateDirect(squareVerticesTex1.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLCubeBuf.put(squareVertices1);
        mGLTexBuf.put(squareVerticesTex1);
    }

    public void setSlimLevel(int level) {
        // Only the upper end is clamped: levels above 3 become 3, while a negative level indexes
        // the array out of bounds and throws.
        if(level > mSlimParamLevel.length - 1)
            level = mSlimParamLevel.length - 1;

        mSlimLevel = level;
        setSlimParam(mSlimParamLevel[level]);
    }

    /**
     * Stores the strength directly without touching mSlimLevel, so getSlimLevel can disagree with
     * the strength in use.
     */
    protected void setSlimParam(float paramDS){
        mDeltaStrength = paramDS;
    }

    protected void setSlimParam(SlimParam param){
        setSlimParam(param.strength);
    }

    /**
     * Recomputes the deformed positions for one tracked face and does nothing for null data. The
     * cropping matrix maps the points into the 0..1 texture space of squareVerticesTex, which the
     * grid ranges below depend on because they multiply point coordinates by poolWidth.
     */
    public void setTrackerData(MLTrackerFrameData data, Matrix2D _faceRectCroppingMatrix){

        if (data != null){

            // Cloning the array lets mapped points replace entries without altering the tracker's
            // own array. The loop needs at least 17 points and throws on fewer, before the length
            // check runs.
            MLPoint[] facePoints = data.facePoints.clone();
            float[] facePose = data.facePose;

            for (int i = 0; i < 17; i++){
                facePoints[i] = Matrix2D.multiply(facePoints[i], _faceRectCroppingMatrix);
            }

            if (facePoints.length > 0){
                canUpdateVertices = false;

                // Start from the undeformed grid so displacements from the previous frame are
                // discarded.
                squareVertices1		= squareVertices1Origin.clone();

                int rc;
                float d;

                PointF								center;
                PointF[]							L, R;
                PointF[]							S;
                center								= new PointF(0, 0);
                L									= new PointF[]{new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0), new PointF(0, 0)};
                R									= new PointF[]{new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0), new PointF(0, 0)};
                S									= new PointF[]{new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0),new PointF(0, 0)};

                PointF faceDir = new PointF(0, 0);
                float yaw = facePose[3], roll = facePose[4];
                faceDir.x = -(float)Math.sin(roll);
                faceDir.y = (float)(Math.sin(yaw) * Math.cos(roll));

                // Pairs contour points across the face: L walks points 7 down to 0 and R walks 9
                // up to 16, so L[i] and R[i] face each other and point 8 is left out. S[i] starts
                // as the unit vector from L[i] to R[i], and S[8+i] as its reverse. Coincident pair
                // points make f infinite and the direction NaN.
                for(int i = 0; i < 8; ++i) {
                    L[i].x = facePoints[7 - i].x;
                    L[i].y = facePoints[7 - i].y;
                    R[i].x = facePoints[9 + i].x;
                    R[i].y = facePoints[9 + i].y;

                    float dx = R[i].x - L[i].x, dy = R[i].y - L[i].y;
                    float f = 1.0f / (float)Math.sqrt(dx * dx + dy * dy);
                    S[i].x = dx * f;
                    S[i].y = dy * f;

                    S[8 + i].x = -S[i].x;
                    S[8 + i].y = -S[i].y;
                }

                // For inner points 1 to 6, the direction becomes the normalized sum of the unit
                // vectors to both neighbours, which bisects the contour angle. It is flipped when
                // it points away from the across-face direction set above. Points 0 and 7 keep the
                // across-face direction.
                for(int i = 1; i < 7; ++i) {
                    float dx1 = L[i + 1].x - L[i].x, dy1 = L[i + 1].y - L[i].y;
                    float dx0 = L[i - 1].x - L[i].x, dy0 = L[i - 1].y - L[i].y;
                    float f1 = 1.0f / (float)Math.sqrt(dx1 * dx1 + dy1 * dy1);
                    float f0 = 1.0f / (float)Math.sqrt(dx0 * dx0 + dy0 * dy0);

                    float dx = dx1 * f1 + dx0 * f0, dy = dy1 * f1 + dy0 * f0;
                    if(S[i].x * dx + S[i].y * dy < 0) {
                        dx = -dx;
                        dy = -dy;
                    }
                    float f = 1.0f / (float)Math.sqrt(dx * dx + dy * dy);
                    S[i].x = dx * f;
                    S[i].y = dy * f;

                    dx1 = R[i + 1].x - R[i].x;
                    dy1 = R[i + 1].y - R[i].y;
                    dx0 = R[i - 1].x - R[i].x;
                    dy0 = R[i - 1].y - R[i].y;
                    f1 = 1.0f / (float)Math.sqrt(dx1 * dx1 + dy1 * dy1);
                    f0 = 1.0f / (float)Math.sqrt(dx0 * dx0 + dy0 * dy0);

                    dx = dx1 * f1 + dx0 * f0;
                    dy = dy1 * f1 + dy0 * f0;
                    if(S[8 + i].x * dx + S[8 + i].y * dy < 0) {
                        dx = -dx;
                        dy = -dy;
                    }
                    f = 1.0f / (float)Math.sqrt(dx * dx + dy * dy);
                    S[8 + i].x = dx * f;
                    S[8 + i].y = dy * f;
                }

                // The influence radius r is 1.5 times the larger spacing between the first two
                // contour points on either side; for example, spacings 0.03 and 0.04 give r =
                // 0.06.
                float	r = 0.0f, dx = L[0].x - L[1].x, dy = L[0].y - L[1].y;
                r = (float)Math.sqrt(dx * dx + dy * dy);
                dx = R[0].x - R[1].x;
                dy = R[0].y - R[1].y;
                d = (float) Math.sqrt(dx * dx + dy * dy);
                if(r < d)
                    r = d;
                r *= 1.5;

                float r2 = r * r;
                // Per-point weights peak at the middle of each side, so points 3 and 4 push three
                // times as far as the end points.
                float weight[] = {1, 2, 2, 3, 3, 2, 2, 1};
                PointF T = new PointF(0, 0);
                float strength = mDeltaStrength;
                // The distance from point 0 to point 16 scales the push so it follows face size in
                // the frame.
                float face_scale = (float)Math.sqrt((facePoints[0].x - facePoints[16].x)*(facePoints[0].x - facePoints[16].x)+(facePoints[0].y - facePoints[16].y)*(facePoints[0].y - facePoints[16].y));
                int wm1 = poolWidth - 1, hm1 = poolHeight - 1;
                // push mesh vertices near each contour point along that point's normal
                for (int i = 0; i < 8; i++){
                    center.x = L[i].x;
                    center.y = L[i].y;

                    // Grid range around the centre is x0 = (int)((cx - r) * 60 - 1) and x1 =
                    // (int)((cx + r) * 60 + 1); for example, cx = 0.5 and r = 0.25 give 14 to 46.
                    // Clamping to 1 and 59, with exclusive upper bounds, keeps every border vertex
                    // (index 0 or 59) fixed.
                    int x0 = (int)(((center.x-r) * poolWidth - 1)), x1 = (int)(((center.x + r) * poolWidth) + 1);
                    int y0 = (int)(((center.y-r) * poolHeight - 1)), y1 = (int)(((center.y + r) * poolHeight) + 1);

                    if(x0 <= 0) x0 = 1;
                    if(x1 > wm1) x1 = wm1;
                    if(y0 <= 0) y0 = 1;
                    if(y1 > hm1) y1 = hm1;

                    T.x = 1 * (S[i].x);
                    T.y = 1 * (S[i].y);
                    // d is the push distance in texture units before strength. For example, weight
                    // 3 and face_scale 0.4 give 3 * 0.4 / 480 = 0.0025, and strength 2.0 makes ds
                    // = 0.005.
                    d = weight[i] * (1.0f/480) * face_scale;
                    float ds = d * strength;

                    for(int y = y0; y < y1; ++y) {

                        // Grid row 59 - y holds v = y / 59, so y indexes rows in the same
                        // direction as the centre's y coordinate.
                        rc = poolWidth*(hm1 - y);
                        for(int x = x0; x < x1; ++x) {
                            float px = squareVerticesTex[rc + x][0];
                            float py = squareVerticesTex[rc + x][1];

                            dx = px - center.x;
                            dy = py - center.y;
                            float t = dx * dx + dy * dy;
                            // Falloff u = ((r2 - t) / ((r2 - t) + (dist - d)^2))^2 equals 1 when
                            // the vertex lies d from the centre and drops to 0 at radius r. For
                            // example, r = 0.05, d = 0.0025 and dist = 0.02 give u of about 0.76.
                            if(t < r2) {
                                float u = (float)Math.sqrt(t);
                                float u2 = r2 - t;
                                u = u2 / (u2 + (u - d) * (u - d));
                                u *= u;
                                float delta = ds * u;
                                float deltaX = T.x * delta;
                                float deltaY = T.y * delta;
                                // Offsets are doubled to turn a 0..1 texture distance into the
                                // -1..1 position span. They are applied across the transposed
                                // axes: T's x component moves position index 1 (column) and its y
                                // component moves index 0 (row). Pushes from all sixteen points
                                // add up where their circles overlap.
                                squareVertices1[(rc + x) * 2 + 1] += deltaX * 2;
                                squareVertices1[(rc + x) * 2 + 0] -= deltaY * 2;
                            }
                        }
                    }

                    // The right side repeats the same push using R[i] and its direction S[8 + i].
                    center.x = R[i].x;
                    center.y = R[i].y;

                    x0 = (int)((center.x-r) * poolWidth - 1);
                    x1 = (int)((center.x + r) * poolWidth+ 1);
                    y0 = (int)((center.y-r) * poolHeight- 1);
                    y1 = (int)((center.y + r) * poolHeight+ 1);

                    if(x0 <= 0) x0 = 1;
                    if(x1 > wm1) x1 = wm1;
                    if(y0 <= 0) y0 = 1;
                    if(y1 > hm1) y1 = hm1;

                    T.x = 1 * (S[i + 8].x);
                    T.y = 1 * (S[i + 8].y);

                    d = weight[i] * (1.0f/480) * face_scale;
                    ds = d * strength;
                    for(int y = y0; y < y1; ++y) {
                        rc = poolWidth*(hm1 - y);
                        for(int x = x0; x < x1; ++x) {
                            float px = squareVerticesTex[rc + x][0];
                            float py = squareVerticesTex[rc + x][1];

                            dx = px - center.x;
                            dy = py - center.y;
                            float t = dx * dx + dy * dy;
                            if(t < r2) {
                                float u = (float)Math.sqrt(t);
                                float u2 = r2 - t;
                                u = u2 / (u2 + (u - d) * (u - d));
                                u *= u;
                                float delta = ds * u;
                                float deltaX = T.x * delta;
                                float deltaY = T.y * delta;
                                squareVertices1[(rc + x) * 2 + 1] += deltaX * 2;
                                squareVertices1[(rc + x) * 2 + 0] -= deltaY * 2;
                            }
                        }
                    }
                }

                // Re-enables the per-frame upload in onDraw now that squareVertices1 holds a
                // complete deformed grid.
                canUpdateVertices					= true;
            }
        }
    }
}
