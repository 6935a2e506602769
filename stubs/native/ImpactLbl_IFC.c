/*
 * Stand-in for the native Impact label renderer ImpactLbl_IFC that PrintPreview/ImpactLabelRenderer
 * loads through JNI. A renderer is not rebuilt: RenderLabel reads the label's size from the label
 * XML it is given (the dimension of the first label format, in pixels) and returns a BMP image of
 * that size, white paper with a black outline box at the position of each label field. It sets the
 * renderer's return code: 0 on success, 1 when there is no label text, 4 when the text holds no
 * label format with a size.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_FIELD_WIDTH 64
#define DEFAULT_FIELD_HEIGHT 24

/* Integer value of the attribute name="..." inside [tag, end), or -1. */
static int attribute(const char *tag, const char *end, const char *name)
{
	char key[32];
	size_t len = strlen(name);
	const char *p;
	if (len + 3 > sizeof key)
		return -1;
	key[0] = ' ';
	memcpy(key + 1, name, len);
	memcpy(key + 1 + len, "=\"", 3);
	p = strstr(tag, key);
	if (p == NULL || p >= end)
		return -1;
	return atoi(p + len + 3);
}

static void put_pixel(unsigned char *rows, int stride, int width, int height, int x, int y)
{
	if (x < 0 || y < 0 || x >= width || y >= height)
		return;
	/* bottom-up rows, 3 bytes a pixel */
	memset(rows + (size_t)(height - 1 - y) * stride + (size_t)x * 3, 0, 3);
}

static void outline(unsigned char *rows, int stride, int width, int height, int left, int top, int w, int h)
{
	int i, t;
	for (t = 0; t < 2; t++) {
		for (i = left; i < left + w; i++) {
			put_pixel(rows, stride, width, height, i, top + t);
			put_pixel(rows, stride, width, height, i, top + h - 1 - t);
		}
		for (i = top; i < top + h; i++) {
			put_pixel(rows, stride, width, height, left + t, i);
			put_pixel(rows, stride, width, height, left + w - 1 - t, i);
		}
	}
}

static void put_le(unsigned char *p, unsigned int v, int bytes)
{
	int i;
	for (i = 0; i < bytes; i++)
		p[i] = (unsigned char)(v >> (8 * i));
}

static void set_rc(JNIEnv *env, jobject self, int rc)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID field = (*env)->GetFieldID(env, cls, "rc", "I");
	if (field != NULL)
		(*env)->SetIntField(env, self, field, rc);
}

JNIEXPORT jbyteArray JNICALL Java_com_selvetra_smartlabel_PrintPreview_ImpactLabelRenderer_RenderLabel(
		JNIEnv *env, jobject self, jstring labelText, jstring graphicsFolder)
{
	const char *text, *format, *dim, *dimEnd, *fields, *fieldsEnd, *p;
	int width, height, stride;
	size_t imageSize, fileSize;
	unsigned char *bmp;
	jbyteArray result;

	if (labelText == NULL) {
		set_rc(env, self, 1);
		return (*env)->NewByteArray(env, 0);
	}
	text = (*env)->GetStringUTFChars(env, labelText, NULL);
	if (text[0] == '\0') {
		(*env)->ReleaseStringUTFChars(env, labelText, text);
		set_rc(env, self, 1);
		return (*env)->NewByteArray(env, 0);
	}
	format = strstr(text, "<labelformat>");
	dim = format ? strstr(format, "<dimension") : NULL;
	dimEnd = dim ? strchr(dim, '>') : NULL;
	width = dimEnd ? attribute(dim, dimEnd, "width") : -1;
	height = dimEnd ? attribute(dim, dimEnd, "height") : -1;
	if (width <= 0 || height <= 0 || width > 10000 || height > 10000) {
		(*env)->ReleaseStringUTFChars(env, labelText, text);
		set_rc(env, self, 4);
		return (*env)->NewByteArray(env, 0);
	}

	stride = (width * 3 + 3) & ~3;
	imageSize = (size_t)stride * height;
	fileSize = 54 + imageSize;
	bmp = calloc(1, fileSize);
	bmp[0] = 'B';
	bmp[1] = 'M';
	put_le(bmp + 2, (unsigned int)fileSize, 4);
	put_le(bmp + 10, 54, 4);
	put_le(bmp + 14, 40, 4);
	put_le(bmp + 18, (unsigned int)width, 4);
	put_le(bmp + 22, (unsigned int)height, 4);
	put_le(bmp + 26, 1, 2);
	put_le(bmp + 28, 24, 2);
	put_le(bmp + 34, (unsigned int)imageSize, 4);
	put_le(bmp + 38, 2835, 4);
	put_le(bmp + 42, 2835, 4);
	memset(bmp + 54, 0xFF, imageSize);

	/* a box for each tag of the first format's fields that has a position */
	fields = strstr(format, "<labelfields>");
	fieldsEnd = fields ? strstr(fields, "</labelfields>") : NULL;
	for (p = fields; p != NULL && fieldsEnd != NULL && (p = strchr(p + 1, '<')) != NULL && p < fieldsEnd;) {
		const char *end = strchr(p, '>');
		int top, left, w, h;
		if (end == NULL)
			break;
		top = attribute(p, end, "top");
		left = attribute(p, end, "left");
		if (top >= 0 && left >= 0) {
			w = attribute(p, end, "width");
			h = attribute(p, end, "height");
			outline(bmp + 54, stride, width, height, left, top, w > 0 ? w : DEFAULT_FIELD_WIDTH,
					h > 0 ? h : DEFAULT_FIELD_HEIGHT);
		}
	}
	(*env)->ReleaseStringUTFChars(env, labelText, text);

	result = (*env)->NewByteArray(env, (jsize)fileSize);
	(*env)->SetByteArrayRegion(env, result, 0, (jsize)fileSize, (const jbyte *)bmp);
	free(bmp);
	set_rc(env, self, 0);
	return result;
}
