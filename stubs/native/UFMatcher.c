/*
 * Stand-in for the scanner maker's native matcher library UFMatcher (libUFMatcher.so), which cannot
 * be had: the henry.suprema.matcher classes load it through JNA and run unchanged.
 *
 * Two templates match when at least LIMIAR percent of their bytes are equal, position by position,
 * counted over the longer one. Identification answers the index of the best matching template, or
 * -1. Every function returns 0 on success, -1 or -112 (invalid parameters) on failure.
 */
#include <stdio.h>
#include <string.h>

#define UFM_OK				0
#define UFM_ERROR			-1
#define UFM_ERR_INVALID_PARAMETERS	-112
#define LIMIAR		90
#define HANDLES		64
#define PARAMETROS	512
#define TAMANHO_MAXIMO	1024

static int criados;
static int vivo[HANDLES];
static int parametros[PARAMETROS];
static unsigned char sonda[HANDLES][TAMANHO_MAXIMO];
static int tamanhoSonda[HANDLES];

static int valido(int h)
{
	return h > 0 && h < HANDLES && vivo[h];
}

static int semelhanca(const unsigned char *a, int na, const unsigned char *b, int nb)
{
	int i, iguais = 0;

	for (i = 0; i < na && i < nb; i++)
		if (a[i] == b[i])
			iguais++;
	return iguais * 100 / (na > nb ? na : nb);
}

int UFM_Create(int *h)
{
	if (criados + 1 >= HANDLES)
		return UFM_ERROR;
	*h = ++criados;
	vivo[*h] = 1;
	return UFM_OK;
}

int UFM_Delete(int h)
{
	if (!valido(h))
		return UFM_ERROR;
	vivo[h] = 0;
	return UFM_OK;
}

int UFM_SetParameter(int h, int id, int *valor)
{
	if (!valido(h) || id < 0 || id >= PARAMETROS)
		return UFM_ERR_INVALID_PARAMETERS;
	parametros[id] = *valor;
	return UFM_OK;
}

int UFM_GetParameter(int h, int id, int *valor)
{
	if (!valido(h) || id < 0 || id >= PARAMETROS)
		return UFM_ERR_INVALID_PARAMETERS;
	*valor = parametros[id];
	return UFM_OK;
}

int UFM_Verify(int h, const unsigned char *a, int na, const unsigned char *b, int nb, int *match)
{
	if (!valido(h) || na <= 0 || nb <= 0)
		return UFM_ERR_INVALID_PARAMETERS;
	*match = semelhanca(a, na, b, nb) >= LIMIAR;
	return UFM_OK;
}

/* The search runs to its end inside the call, so the timeout is never reached. */
int UFM_IdentifyMT(int h, const unsigned char *tpl, int n, const unsigned char **lista,
		const int *tamanhos, int quantidade, int timeout, int *match)
{
	int i, s, melhor = -1;

	if (!valido(h) || n <= 0 || quantidade < 0)
		return UFM_ERR_INVALID_PARAMETERS;
	*match = -1;
	for (i = 0; i < quantidade; i++)
	{
		s = semelhanca(tpl, n, lista[i], tamanhos[i]);
		if (s >= LIMIAR && s > melhor)
		{
			melhor = s;
			*match = i;
		}
	}
	return UFM_OK;
}

int UFM_Identify(int h, const unsigned char *tpl, int n, const unsigned char **lista,
		const int *tamanhos, int quantidade, int timeout, int *match)
{
	return UFM_IdentifyMT(h, tpl, n, lista, tamanhos, quantidade, timeout, match);
}

/* Identification never outlives its call, so there is nothing to abort. */
int UFM_AbortIdentify(int h)
{
	return valido(h) ? UFM_OK : UFM_ERROR;
}

int UFM_IdentifyInit(int h, const unsigned char *tpl, int n)
{
	if (!valido(h) || n <= 0 || n > TAMANHO_MAXIMO)
		return UFM_ERR_INVALID_PARAMETERS;
	memcpy(sonda[h], tpl, n);
	tamanhoSonda[h] = n;
	return UFM_OK;
}

int UFM_IdentifyNext(int h, const unsigned char *tpl, int n, int *match)
{
	if (!valido(h) || tamanhoSonda[h] == 0 || n <= 0)
		return UFM_ERR_INVALID_PARAMETERS;
	*match = semelhanca(sonda[h], tamanhoSonda[h], tpl, n) >= LIMIAR;
	return UFM_OK;
}

/* Writes a short description of the code (ASCII only) into the caller's buffer, which must hold 32 bytes. */
int UFM_GetErrorString(int erro, char *descricao)
{
	if (erro == UFM_OK)
		sprintf(descricao, "Sucesso");
	else if (erro == UFM_ERROR)
		sprintf(descricao, "Erro geral");
	else if (erro == UFM_ERR_INVALID_PARAMETERS)
		sprintf(descricao, "Parametros invalidos");
	else
		sprintf(descricao, "Erro %d", erro);
	return UFM_OK;
}
