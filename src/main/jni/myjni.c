/*
 * libmyjni: 声波钥匙的解码库（com.eldedor.jni.MyJNI）
 *
 * SetParam(N, D, M, L, T, xx) 设定此后每次 fft 的参数：
 *   N   帧长（2 的幂，不超过 1024），取缓冲区的前 N 个采样
 *   D-M 解码时的符号频带（N 点频谱的频点）：频点 M 为符号 0，M-1 为符号 1，依此类推
 *   L   1 = 检测：频点 T 是否为本帧最强的频点，是则返回 1，否则 0
 *       0 = 解码：最强的频点落在 D-M 之内时返回 M - 该频点，否则返回 -1
 *   T   检测的目标频点
 *   xx  静音门限：帧的平均幅度低于它时视为无信号（检测 0，解码 -1）
 * fft(buffer, result) 对缓冲区做 N 点 FFT 并按上面的规则返回；
 *   result[0..3] 写入最强频点、其能量、总能量（除直流）、平均幅度。
 */
#include <jni.h>

#define MAX_N 1024
#define PI 3.14159265358979323846

static int paramN = 32;
static int paramD = 40;
static int paramM = 51;
static int paramL = 1;
static int paramT = 13;
static int paramFloor = 64;

/* 正弦、余弦（泰勒级数，|x| <= PI 时足够精确） */
static void sin_cos(double x, double *s, double *c)
{
    double x2 = x * x;
    double ts = x, tc = 1.0;
    double ss = x, sc = 1.0;
    int k;

    for (k = 1; k <= 14; k++) {
        ts *= -x2 / ((2.0 * k) * (2.0 * k + 1.0));
        tc *= -x2 / ((2.0 * k - 1.0) * (2.0 * k));
        ss += ts;
        sc += tc;
    }
    *s = ss;
    *c = sc;
}

/* 原地基 2 FFT */
static void fft_radix2(double *re, double *im, int n)
{
    int i, j, k, len;

    /* 位反转重排 */
    for (i = 1, j = 0; i < n; i++) {
        int bit = n >> 1;
        for (; j & bit; bit >>= 1) {
            j ^= bit;
        }
        j ^= bit;
        if (i < j) {
            double t = re[i]; re[i] = re[j]; re[j] = t;
            t = im[i]; im[i] = im[j]; im[j] = t;
        }
    }

    for (len = 2; len <= n; len <<= 1) {
        double ws, wc;
        sin_cos(-2.0 * PI / len, &ws, &wc);
        for (i = 0; i < n; i += len) {
            double ur = 1.0, ui = 0.0;
            for (k = 0; k < len / 2; k++) {
                int a = i + k, b = i + k + len / 2;
                double vr = re[b] * ur - im[b] * ui;
                double vi = re[b] * ui + im[b] * ur;
                double nr;
                re[b] = re[a] - vr;
                im[b] = im[a] - vi;
                re[a] += vr;
                im[a] += vi;
                nr = ur * wc - ui * ws;
                ui = ur * ws + ui * wc;
                ur = nr;
            }
        }
    }
}

JNIEXPORT jint JNICALL Java_com_eldedor_jni_MyJNI_SetParam(JNIEnv *env, jobject thiz,
        jint n, jint d, jint m, jint l, jint t, jint xx)
{
    paramN = n;
    paramD = d;
    paramM = m;
    paramL = l;
    paramT = t;
    paramFloor = xx;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_eldedor_jni_MyJNI_fft(JNIEnv *env, jobject thiz,
        jshortArray buffer, jlongArray result)
{
    double re[MAX_N], im[MAX_N];
    int n = paramN;
    int len, count, i, peak;
    double mean = 0.0, total = 0.0, peakPower = -1.0;
    jshort *samples;

    if (buffer == NULL || n < 2 || n > MAX_N || (n & (n - 1)) != 0) {
        return -1;
    }

    /* 取前 N 个采样，不足补零 */
    len = (*env)->GetArrayLength(env, buffer);
    count = len < n ? len : n;
    samples = (*env)->GetShortArrayElements(env, buffer, NULL);
    if (samples == NULL) {
        return -1;
    }
    for (i = 0; i < n; i++) {
        re[i] = i < count ? (double) samples[i] : 0.0;
        im[i] = 0.0;
        mean += re[i] < 0 ? -re[i] : re[i];
    }
    (*env)->ReleaseShortArrayElements(env, buffer, samples, JNI_ABORT);
    mean /= n;

    fft_radix2(re, im, n);

    /* 最强的频点（不含直流） */
    peak = 1;
    for (i = 1; i <= n / 2; i++) {
        double p = re[i] * re[i] + im[i] * im[i];
        total += p;
        if (p > peakPower) {
            peakPower = p;
            peak = i;
        }
    }

    if (result != NULL && (*env)->GetArrayLength(env, result) >= 4) {
        jlong values[4];
        values[0] = peak;
        values[1] = (jlong) (peakPower / n);
        values[2] = (jlong) (total / n);
        values[3] = (jlong) mean;
        (*env)->SetLongArrayRegion(env, result, 0, 4, values);
    }

    if (paramL == 1) {
        return (mean >= paramFloor && peak == paramT) ? 1 : 0;
    }
    if (mean < paramFloor || peak < paramD || peak > paramM) {
        return -1;
    }
    return paramM - peak;
}
