/*
 * Stand-in for the scanner maker's native library UFScanner (libUFScanner.so), which cannot be had:
 * the henry.suprema.scanner classes load it through JNA and run unchanged.
 *
 * One scanner (index 0, handle 1). The finger on the sensor is the file named by the environment
 * variable SCANNER_DEDO, read at each capture: its bytes are the grey levels of a 256x256 image,
 * row by row, repeated when the file is shorter. No variable, no file or an empty file: the capture
 * fails. Extraction derives the template from the image (one FNV-1a hash per block of pixels, as many
 * blocks as the template size parameter 302 asks), so equal images give equal templates and a few
 * changed pixels change only a few bytes. The quality is the share (percent) of pixels that differ
 * from the one before: a flat image has 0, random bytes have 99.
 * Every function returns 0 on success and -1 on failure.
 */
#include <stdio.h>
#include <stdlib.h>

#define UFS_OK		0
#define UFS_ERROR	-1
#define LARGURA		256
#define ALTURA		256
#define AREA		(LARGURA * ALTURA)
#define HANDLE		1
#define PARAMETROS	512
#define TAMANHO_TEMPLATE	302

static int iniciado;
static int parametros[PARAMETROS];
static unsigned char imagem[AREA];
static int temImagem;

static int valido(int h)
{
	return iniciado && h == HANDLE;
}

int UFS_Init(void)
{
	iniciado = 1;
	parametros[TAMANHO_TEMPLATE] = 384;
	return UFS_OK;
}

int UFS_Uninit(void)
{
	iniciado = temImagem = 0;
	return UFS_OK;
}

int UFS_GetScannerNumber(int *numero)
{
	*numero = iniciado;
	return iniciado ? UFS_OK : UFS_ERROR;
}

int UFS_GetScannerHandle(int indice, int *h)
{
	if (!iniciado || indice != 0)
		return UFS_ERROR;
	*h = HANDLE;
	return UFS_OK;
}

int UFS_SetParameter(int h, int id, int *valor)
{
	if (!valido(h) || id < 0 || id >= PARAMETROS)
		return UFS_ERROR;
	parametros[id] = *valor;
	return UFS_OK;
}

int UFS_GetParameter(int h, int id, int *valor)
{
	if (!valido(h) || id < 0 || id >= PARAMETROS)
		return UFS_ERROR;
	*valor = parametros[id];
	return UFS_OK;
}

int UFS_ClearCaptureImageBuffer(int h)
{
	if (!valido(h))
		return UFS_ERROR;
	temImagem = 0;
	return UFS_OK;
}

int UFS_CaptureSingleImage(int h)
{
	const char *nome = getenv("SCANNER_DEDO");
	FILE *f;
	size_t n, i;

	if (!valido(h) || nome == NULL || (f = fopen(nome, "rb")) == NULL)
		return UFS_ERROR;
	n = fread(imagem, 1, AREA, f);
	fclose(f);
	if (n == 0)
		return UFS_ERROR;
	for (i = n; i < AREA; i++)
		imagem[i] = imagem[i - n];
	temImagem = 1;
	return UFS_OK;
}

/* The buffer must hold the template size set by parameter 302. */
int UFS_Extract(int h, unsigned char *tpl, int *tamanho, int *qualidade)
{
	int t, i, j, diferentes = 0;
	unsigned int hash;

	if (!valido(h) || !temImagem)
		return UFS_ERROR;
	t = parametros[TAMANHO_TEMPLATE];
	for (i = 0; i < t; i++)
	{
		hash = 2166136261u;
		for (j = i * AREA / t; j < (i + 1) * AREA / t; j++)
			hash = (hash ^ imagem[j]) * 16777619u;
		tpl[i] = (unsigned char) (hash ^ hash >> 8 ^ hash >> 16 ^ hash >> 24);
	}
	for (i = 1; i < AREA; i++)
		if (imagem[i] != imagem[i - 1])
			diferentes++;
	*tamanho = t;
	*qualidade = diferentes * 100 / AREA;
	return UFS_OK;
}

int UFS_GetCaptureImageBufferInfo(int h, int *largura, int *altura, int *resolucao)
{
	if (!valido(h))
		return UFS_ERROR;
	*largura = LARGURA;
	*altura = ALTURA;
	*resolucao = 500;
	return UFS_OK;
}

/* The buffer must hold width x height bytes. */
int UFS_GetCaptureImageBuffer(int h, unsigned char *buffer)
{
	int i;

	if (!valido(h) || !temImagem)
		return UFS_ERROR;
	for (i = 0; i < AREA; i++)
		buffer[i] = imagem[i];
	return UFS_OK;
}

static void poe32(unsigned char *p, int v)
{
	p[0] = v;
	p[1] = v >> 8;
	p[2] = v >> 16;
	p[3] = v >> 24;
}

/* Writes the image as a 24-bit BMP (grey in each colour, bottom row first). */
int UFS_SaveCaptureImageBufferToBMP(int h, const char *arquivo)
{
	unsigned char cabecalho[54] = { 'B', 'M' };
	FILE *f;
	int x, y;

	if (!valido(h) || !temImagem || (f = fopen(arquivo, "wb")) == NULL)
		return UFS_ERROR;
	poe32(cabecalho + 2, 54 + AREA * 3);
	poe32(cabecalho + 10, 54);
	poe32(cabecalho + 14, 40);
	poe32(cabecalho + 18, LARGURA);
	poe32(cabecalho + 22, ALTURA);
	cabecalho[26] = 1;
	cabecalho[28] = 24;
	poe32(cabecalho + 34, AREA * 3);
	fwrite(cabecalho, 1, sizeof cabecalho, f);
	for (y = ALTURA - 1; y >= 0; y--)
		for (x = 0; x < LARGURA * 3; x++)
			fputc(imagem[y * LARGURA + x / 3], f);
	return fclose(f) == 0 ? UFS_OK : UFS_ERROR;
}

/* There is no window to draw on here. */
int UFS_DrawCaptureImageBuffer(int h, int hDC, int left, int top, int right, int bottom, int core)
{
	return UFS_ERROR;
}

/* Writes a short description of the code (ASCII only) into the caller's buffer, which must hold 32 bytes. */
int UFS_GetErrorString(int erro, char *descricao)
{
	if (erro == UFS_OK)
		sprintf(descricao, "Sucesso");
	else if (erro == UFS_ERROR)
		sprintf(descricao, "Erro geral");
	else
		sprintf(descricao, "Erro %d", erro);
	return UFS_OK;
}
