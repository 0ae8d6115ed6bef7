-- Dados do README para o inspetor de acesso contra os stand-ins devices.PrimmeAcesso (3101 catraca, 3102 cancela, 3104 Argos) e devices.Orion5 (3103).
-- Idempotente; mysql -h 127.0.0.1 -u root vwcontrol < stubs/devices/acesso/seed.sql
INSERT INTO COM_MODELO_EQUIPAMENTO (nm_modelo_equipamento)
  SELECT 'PRIMME ACESSO' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='PRIMME ACESSO');
INSERT INTO COM_TIPO_COMUNICACAO (nm_tipo_comunicacao)
  SELECT 'TCP/IP' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP');
INSERT INTO GEN_LOCAL_TRABALHO (ds_local_trabalho, fl_antipassback, nr_atual_pessoa)
  SELECT 'Portaria 3101', 'N', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101');
INSERT INTO COM_EQUIPAMENTO (nm_equipamento, nr_equipamento, nr_ip, nr_porta, fl_acesso, fl_ativo, fl_catraca, fl_veiculo, fl_bio_online, nr_tempo_liberacao, id_modelo_equipamento, id_tipo_comunicacao, id_local_trabalho)
  SELECT 'Catraca 3101', 3101, '127.0.0.1', 3101, 'S', 'S', 'S', 'N', 'N', 5,
    (SELECT id_modelo_equipamento FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='PRIMME ACESSO'),
    (SELECT id_tipo_comunicacao FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP'),
    (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_EQUIPAMENTO WHERE nm_equipamento='Catraca 3101');
-- a catraca alimenta o ponto (integrador acesso-ponto)
UPDATE COM_EQUIPAMENTO SET fl_ponto='S' WHERE nm_equipamento='Catraca 3101';
INSERT INTO GEN_PESSOA (tp_pessoa, nm_pessoa, nr_matricula, nr_cracha, fl_ativo, fl_lista_negra, fl_master, fl_funcionario, fl_visitante, id_local_trabalho)
  SELECT 0, 'Ana Ativa', 310101, 310101, 'S', 'N', 'N', 'S', 'N', (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_PESSOA WHERE nr_cracha=310101);
INSERT INTO GEN_PESSOA (tp_pessoa, nm_pessoa, nr_matricula, nr_cracha, fl_ativo, fl_lista_negra, fl_master, fl_funcionario, fl_visitante, id_local_trabalho)
  SELECT 0, 'Ivo Inativo', 310102, 310102, 'N', 'N', 'N', 'S', 'N', (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_PESSOA WHERE nr_cracha=310102);
-- Cancela de veiculos (porta 3102)
INSERT INTO COM_EQUIPAMENTO (nm_equipamento, nr_equipamento, nr_ip, nr_porta, fl_acesso, fl_ativo, fl_catraca, fl_veiculo, fl_bio_online, nr_tempo_liberacao, id_modelo_equipamento, id_tipo_comunicacao, id_local_trabalho)
  SELECT 'Cancela 3102', 3102, '127.0.0.1', 3102, 'S', 'S', 'N', 'S', 'N', 5,
    (SELECT id_modelo_equipamento FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='PRIMME ACESSO'),
    (SELECT id_tipo_comunicacao FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP'),
    (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_EQUIPAMENTO WHERE nm_equipamento='Cancela 3102');
INSERT INTO GEN_VEICULO (nr_veiculo, nr_placa, fl_ativo, id_pessoa)
  SELECT 3102001, 'ABC1D23', 'S', (SELECT id_pessoa FROM GEN_PESSOA WHERE nr_cracha=310101)
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_VEICULO WHERE nr_veiculo=3102001);
INSERT INTO GEN_VEICULO (nr_veiculo, nr_placa, fl_ativo, id_pessoa)
  SELECT 3102002, 'XYZ9K88', 'N', (SELECT id_pessoa FROM GEN_PESSOA WHERE nr_cracha=310101)
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_VEICULO WHERE nr_veiculo=3102002);
-- Refeitorio 7x (porta 3103, stand-in devices.Orion5), com biometria online (digitais identificadas pelo inspetor)
INSERT INTO COM_MODELO_EQUIPAMENTO (nm_modelo_equipamento)
  SELECT '7X ACESSO' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='7X ACESSO');
INSERT INTO COM_EQUIPAMENTO (nm_equipamento, nr_equipamento, nr_ip, nr_porta, fl_acesso, fl_ativo, fl_catraca, fl_veiculo, fl_bio_online, nr_tempo_liberacao, id_modelo_equipamento, id_tipo_comunicacao, id_local_trabalho)
  SELECT 'Refeitorio 3103', 3103, '127.0.0.1', 3103, 'S', 'S', 'N', 'N', 'S', 5,
    (SELECT id_modelo_equipamento FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='7X ACESSO'),
    (SELECT id_tipo_comunicacao FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP'),
    (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_EQUIPAMENTO WHERE nm_equipamento='Refeitorio 3103');
-- Porta Argos (porta 3104, stand-in devices.PrimmeAcesso)
INSERT INTO COM_MODELO_EQUIPAMENTO (nm_modelo_equipamento)
  SELECT 'ARGOS' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='ARGOS');
INSERT INTO COM_EQUIPAMENTO (nm_equipamento, nr_equipamento, nr_ip, nr_porta, fl_acesso, fl_ativo, fl_catraca, fl_veiculo, fl_bio_online, nr_tempo_liberacao, id_modelo_equipamento, id_tipo_comunicacao, id_local_trabalho)
  SELECT 'Porta Argos 3104', 3104, '127.0.0.1', 3104, 'S', 'S', 'N', 'N', 'N', 5,
    (SELECT id_modelo_equipamento FROM COM_MODELO_EQUIPAMENTO WHERE nm_modelo_equipamento='ARGOS'),
    (SELECT id_tipo_comunicacao FROM COM_TIPO_COMUNICACAO WHERE nm_tipo_comunicacao='TCP/IP'),
    (SELECT id_local_trabalho FROM GEN_LOCAL_TRABALHO WHERE ds_local_trabalho='Portaria 3101')
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM COM_EQUIPAMENTO WHERE nm_equipamento='Porta Argos 3104');
-- Digital D1 da Ana (envio/recebimento/exclusao de biometria; identificacao online no 3103), de volta se rmi.jsh a trocou
INSERT INTO GEN_PESSOA_DIGITAL (id_pessoa, nr_posicao_dedo, im_digital, dt_inclusao)
  SELECT (SELECT id_pessoa FROM GEN_PESSOA WHERE nr_cracha=310101), 'D1', '0 7 14 21 28 35 42 49 56 63 70 77 84 91 98 105 112 119 126 133 140 147 154 161 168 175 182 189 196 203 210 217 224 231 238 245 252 3 10 17 24 31 38 45 52 59 66 73 80 87 94 101 108 115 122 129 136 143 150 157 164 171 178 185 192 199 206 213 220 227 234 241 248 255 6 13 20 27 34 41 48 55 62 69 76 83 90 97 104 111 118 125 132 139 146 153 160 167 174 181 188 195 202 209 216 223 230 237 244 251 2 9 16 23 30 37 44 51 58 65 72 79 86 93 100 107 114 121 128 135 142 149 156 163 170 177 184 191 198 205 212 219 226 233 240 247 254 5 12 19 26 33 40 47 54 61 68 75 82 89 96 103 110 117 124 131 138 145 152 159 166 173 180 187 194 201 208 215 222 229 236 243 250 1 8 15 22 29 36 43 50 57 64 71 78 85 92 99 106 113 120 127 134 141 148 155 162 169 176 183 190 197 204 211 218 225 232 239 246 253 4 11 18 25 32 39 46 53 60 67 74 81 88 95 102 109 116 123 130 137 144 151 158 165 172 179 186 193 200 207 214 221 228 235 242 249 0 7 14 21 28 35 42 49 56 63 70 77 84 91 98 105 112 119 126 133 140 147 154 161 168 175 182 189 196 203 210 217 224 231 238 245 252 3 10 17 24 31 38 45 52 59 66 73 80 87 94 101 108 115 122 129 136 143 150 157 164 171 178 185 192 199 206 213 220 227 234 241 248 255 6 13 20 27 34 41 48 55 62 69 76 83 90 97 104 111 118 125 132 139 146 153 160 167 174 181 188 195 202 209 216 223 230 237 244 251 2 9 16 23 30 37 44 51 58 65 72 79 86 93 100 107 114 121', now()
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_PESSOA_DIGITAL WHERE id_pessoa=(SELECT id_pessoa FROM GEN_PESSOA WHERE nr_cracha=310101) AND nr_posicao_dedo='D1');
